/*
 * Renders the same text once per font file name, each in the typeface loaded from assets under
 * "fuentes/", at size 50 in textColor on a transparent background. setText and setTextColor only
 * affect views built by later getView calls. getItem returns null and getItemId returns 0 for
 * every position.
 */
package com.elrador.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Text Fonts Adapter
 */
public class TextFontAdapter extends BaseAdapter {
  private Context context;
  private ArrayList<String> fontFiles = new ArrayList<String>();
  private int textColor = Color.RED;
  private String text;

  public TextFontAdapter(Context c, ArrayList<String> fontFiles, String text) {
    context = c;
    this.text = text;
    this.fontFiles = fontFiles;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  public int getCount() {
    return fontFiles.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  // create a new TextView for each item referenced by the Adapter
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView textView;
    if (convertView == null) {  // if it's not recycled, initialize some attributes
      textView = new TextView(context);
      textView.setGravity(Gravity.CENTER);
    } else {
      textView = (TextView) convertView;
    }

    // The typeface is loaded from assets on every getView call, including calls that reuse a
    // recycled view.
    Typeface font = Typeface.createFromAsset(context.getAssets(), "fuentes/" + fontFiles.get(position));

    // The tag holds the same asset path that was used to load this view's typeface.
    textView.setTag("fuentes/" + fontFiles.get(position));
    textView.setTypeface(font);
    textView.setTextColor(textColor);
    // setTextSize(float) uses scaled-pixel units, so the size follows the user's font scale
    // setting.
    textView.setTextSize(50);
    textView.setText(text);
    textView.setBackgroundColor(Color.TRANSPARENT);

    return textView;
  }
}
