/*
 * Converts between XML text and objects: build reads XML into an object of the caller's type, and
 * parse turns an object into a String.
 */
package me.zenromex.auth.client;

public abstract class XmlEntityBuilder {

    public abstract <T> T build(String xml);

    public abstract String parse(Object object);

}
