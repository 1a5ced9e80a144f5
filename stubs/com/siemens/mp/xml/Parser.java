/*
 * Stands in for the Siemens phone API (com.siemens.mp.xml.Parser), which no
 * registry serves. It reads the file through Connector and lets the JDK's SAX
 * parser do the parsing. Each text node arrives as one string; text that is
 * only white space is not delivered.
 */
package com.siemens.mp.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public abstract class Parser {

    protected abstract void elementStart(String name, String[] attributeNames, int count, String[] values);

    protected abstract void elementEnd(String name);

    protected abstract void getPCData(String text);

    public void parseFileXML(String fileUrl) throws IOException {
        InputConnection connection = (InputConnection) Connector.open(fileUrl, Connector.READ);
        InputStream in = connection.openInputStream();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                private final StringBuilder text = new StringBuilder();

                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    flushText();
                    int count = attributes.getLength();
                    String[] names = new String[count];
                    String[] values = new String[count];
                    for (int i = 0; i < count; i++) {
                        names[i] = attributes.getQName(i);
                        values[i] = attributes.getValue(i);
                    }
                    elementStart(qName, names, count, values);
                }

                public void endElement(String uri, String localName, String qName) {
                    flushText();
                    elementEnd(qName);
                }

                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                private void flushText() {
                    if (text.toString().trim().length() > 0) {
                        getPCData(text.toString());
                    }
                    text.setLength(0);
                }
            });
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("XML parsing failed: " + e.getMessage(), e);
        } finally {
            in.close();
            connection.close();
        }
    }
}
