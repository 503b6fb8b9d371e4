/*
 * XStream single-value converter for String fields; writing falls back to the base class, which
 * uses the value's own text.
 */
package me.zenromex.auth.client.model.xml.xstream.converter;

import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

/**
 * Reads text that the server sends inside CDATA sections: the reader already gives the section's
 * content, and the indentation around the section is dropped. Text is written as it is.
 */
public class CDATAConverter extends AbstractSingleValueConverter {

    @Override
    public boolean canConvert(@SuppressWarnings("rawtypes") final Class type) {
        // An exact class match, so only String fields use this converter and other types keep
        // XStream's default handling.
        return String.class.equals(type);
    }

    @Override
    public Object fromString(final String text) {
        // Trims both ends, so a section body such as a newline, spaces, abc and a newline becomes
        // abc, while whitespace inside the text stays.
        return text.trim();
    }

}
