/*
 * Reads a SAX stream of "aplicacion" entries and keeps the settings of the entry whose "nombre"
 * matches targetAppName, ignoring case. Each field's text is trimmed into a parsed* staging field
 * when its end tag arrives. A "nombre" start tag resets all staging fields to defaults, and the
 * closing "aplicacion" tag copies them into the fields the getters return if the names match. If
 * no entry matches, the getters return the field initialisers. Because "nombre" resets the staging
 * fields, it has to open before the other fields of its entry.
 */
package com.elrador.utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class BannerConfigParser extends DefaultHandler {
  boolean insideElement = false;
  /**
   * Collects text between a start tag and the next end tag; it is emptied after every end tag.
   */
  String textBuffer = "";
  String appName = null;
  String bannerId = "";
  String interId = "";
  String tutorialEs = "";
  String tutorialGeneric = "";
  String trackingId = "";
  int separator = 30;
  boolean analyticsEnabled = false;
  String color = "azul";
  String parsedColor = "azul";
  String parsedTutorialEs = "";
  String parsedTutorialGeneric = "";
  String parsedName = null;
  String parsedBannerId = "";
  String parsedInterId = "";
  String parsedTrackingId = "";
  int parsedSeparator = 0;
  boolean parsedAnalytics = false;
  String parsedAnalyticsText = "";
  String targetAppName;

  public BannerConfigParser(String appName) {
    this.targetAppName = appName;
  }

  public String getBannerId() {
    return this.bannerId;
  }

  public String getColor() {
    return this.color;
  }

  public String getTutorialEs() {
    return this.tutorialEs;
  }

  @Override
  public void characters(char[] ch, int start, int length) {
    if (this.insideElement) {
      // SAX may deliver one element's text in several chunks, so chunks are appended. Text
      // arriving after any end tag, such as whitespace between siblings, is dropped because
      // insideElement is false by then.
      this.textBuffer = this.textBuffer + new String(ch, start, length);
    }
  }

  public String getTutorialGeneric() {
    return this.tutorialGeneric;
  }

  public String getInterId() {
    return this.interId;
  }

  @Override
  public void endElement(String uri, String localname, String qName) {
    this.insideElement = false;

    if (qName.equalsIgnoreCase("nombre")) {
      this.parsedName = this.textBuffer.trim();
    } else if (qName.equalsIgnoreCase("idBanner")) {
      this.parsedBannerId = this.textBuffer.trim();
    } else if (qName.equalsIgnoreCase("idInter")) {
      this.parsedInterId = this.textBuffer.trim();
    } else if (qName.equalsIgnoreCase("idSeguimiento")) {
      this.parsedTrackingId = this.textBuffer.trim();
    } else if (qName.equalsIgnoreCase("separador_anuncios")) {
      // Integer.parseInt throws NumberFormatException on non-numeric or empty text, which ends the
      // parse.
      this.parsedSeparator = Integer.parseInt(this.textBuffer.trim());
    } else if (qName.equalsIgnoreCase("LINKTUTORIAL_ES")) {
      this.parsedTutorialEs = this.textBuffer.trim();
    } else if (qName.equalsIgnoreCase("LINKTUTORIAL_GENERICO")) {
      this.parsedTutorialGeneric = this.textBuffer.trim();
    } else if (qName.equalsIgnoreCase("colorApp")) {
      this.parsedColor = this.textBuffer.trim();
    } else if (qName.equalsIgnoreCase("analiticas_activadas")) {
      this.parsedAnalyticsText = this.textBuffer.trim();
    } else if (this.parsedAnalyticsText.equalsIgnoreCase("true")) {
      this.parsedAnalytics = true;
    } else {
      this.parsedAnalytics = false;
    }

    // Example: with targetAppName "Postales", a nombre of " postales " trims to "postales",
    // matches ignoring case, and the staged values for that entry are committed here.
    if (qName.equalsIgnoreCase("aplicacion") && this.parsedName.equalsIgnoreCase(this.targetAppName)) {
      this.appName = this.parsedName;
      this.bannerId = this.parsedBannerId;
      this.interId = this.parsedInterId;
      this.trackingId = this.parsedTrackingId;
      this.separator = this.parsedSeparator;
      this.analyticsEnabled = this.parsedAnalytics;
      this.tutorialEs = this.parsedTutorialEs;
      this.tutorialGeneric = this.parsedTutorialGeneric;
      this.color = this.parsedColor;
    }

    // Reset after every end tag so the next element starts with empty text.
    this.textBuffer = "";
  }

  public int getSeparator() {
    return this.separator;
  }

  @Override
  public void startElement(String uri, String localname, String qName, Attributes attrs) {
    this.insideElement = true;

    // Defaults for each new entry: an entry with no separador_anuncios gets 30, with no
    // idSeguimiento gets "NO REGISTRADA", and with no tutorial links gets "NO TIENE".
    if (qName.equalsIgnoreCase("nombre")) {
      this.parsedName = "";
      this.parsedBannerId = "";
      this.parsedInterId = "";
      this.parsedTrackingId = "NO REGISTRADA";
      this.parsedSeparator = 30;
      this.parsedAnalytics = false;
      this.parsedTutorialEs = "NO TIENE";
      this.parsedTutorialGeneric = "NO TIENE";
      this.parsedColor = "azul";
    }
  }
}
