/*
 * Supplies one ImageView per drawable resource id in values, so the count equals the array length;
 * getItem returns null and getItemId returns 0 for every position.
 */
package com.elrador.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Icon Image Adapter
 */
public class IconImageAdapter extends BaseAdapter {
  private Context context;
  private Integer[] values = new Integer[] {};

  public IconImageAdapter(Context c, Integer[] values) {
    context = c;
    this.values = values;
  }

  @Override
  public int getCount() {
    return values.length;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }
  
  
  
  // create a new ImageView for each item referenced by the Adapter
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView imageView;
    // A recycled view is reused as is, but the image below is set on every call so it shows the
    // current position's resource.
    if (convertView == null) {  // if it's not recycled, initialize some attributes
      imageView = new ImageView(context);
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      imageView.setTag(values[position]);
    } else {
      imageView = (ImageView) convertView;
    }

    imageView.setImageResource(values[position]);
    return imageView;
  }
}
