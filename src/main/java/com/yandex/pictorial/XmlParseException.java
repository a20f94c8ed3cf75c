/*
 * SAX exception for XML parse errors, built with a message and an optional cause.
 */
package com.yandex.pictorial;

import org.xml.sax.SAXException;

public class XmlParseException extends SAXException {
    public XmlParseException(String message) {
        super(message);
    }
    public XmlParseException(String message, Exception cause) {
        super(message, cause);
    }
}
