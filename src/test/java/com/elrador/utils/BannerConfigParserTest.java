/*
 * Feeds small XML documents through a SAX reader into BannerConfigParser and checks which
 * aplicacion entry it adopts. It should take the entry whose nombre equals the app name ignoring
 * case, take the last of several matches, or keep its defaults when nothing matches.
 */
package com.elrador.utils;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BannerConfigParserTest {

    /**
     * Wraps the entries in one aplicaciones root so the text is well-formed XML; the name given
     * here is what each nombre is matched against.
     */
    private static BannerConfigParser parse(String name, String entries) throws Exception {
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        BannerConfigParser parser = new BannerConfigParser(name);
        reader.setContentHandler(parser);
        reader.parse(new InputSource(new StringReader("<aplicaciones>" + entries + "</aplicaciones>")));
        return parser;
    }

    private static String entry(String name, String banner, String color) {
        // The separator is always 45, which differs from the default 30, so a match shows up in
        // getSeparator.
        return "<aplicacion><nombre>" + name + "</nombre><idBanner>" + banner + "</idBanner>"
                + "<separador_anuncios>45</separador_anuncios><colorApp>" + color + "</colorApp></aplicacion>";
    }

    @Test
    public void matchesTheEntryByNameIgnoringCase() throws Exception {
        BannerConfigParser parser = parse("com.sade.frasesamorxl",
                entry("com.other.app", "other", "verde") + entry("COM.SADE.FrasesAmorXL", "mine", "rosa"));
        assertEquals("mine", parser.getBannerId());
        assertEquals("rosa", parser.getColor());
        assertEquals(45, parser.getSeparator());
        // The entries carry no tutorial field, so even a matched entry leaves the NO TIENE default
        // in place.
        assertEquals("NO TIENE", parser.getTutorialEs());
    }

    @Test
    public void keepsDefaultsWhenNoEntryMatches() throws Exception {
        BannerConfigParser parser = parse("com.sade.frasesamorxl", entry("com.other.app", "other", "verde"));
        assertEquals("", parser.getBannerId());
        assertEquals("azul", parser.getColor());
        assertEquals(30, parser.getSeparator());
    }

    @Test
    public void lastMatchingEntryWins() throws Exception {
        BannerConfigParser parser = parse("app", entry("app", "first", "verde") + entry("app", "second", "amarillo"));
        assertEquals("second", parser.getBannerId());
        assertEquals("amarillo", parser.getColor());
    }
}
