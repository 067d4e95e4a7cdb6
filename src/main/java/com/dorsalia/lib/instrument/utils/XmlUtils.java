package com.dorsalia.lib.instrument.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

/**
 * Edits a text XML file in place through an XPath. Names are taken as written, so prefixed
 * attributes such as "android:authorities" are addressed by their full name.
 */
public final class XmlUtils {
    private XmlUtils() {
    }

    /**
     * Sets the attribute on every element the XPath selects; nothing selected leaves the file as
     * it was.
     */
    public static void setAttributeValue(File file, String xpath, String name, String value) throws Exception {
        Document document = parse(file);
        NodeList nodes = select(document, xpath);
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                ((Element) node).setAttribute(name, value);
            }
        }
        write(document, file);
    }

    /**
     * Replaces the text of every node the XPath selects.
     */
    public static void setNodeText(File file, String xpath, String text) throws Exception {
        Document document = parse(file);
        NodeList nodes = select(document, xpath);
        for (int i = 0; i < nodes.getLength(); i++) {
            nodes.item(i).setTextContent(text);
        }
        write(document, file);
    }

    private static Document parse(File file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

    private static NodeList select(Document document, String xpath) throws Exception {
        return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, document, XPathConstants.NODESET);
    }

    private static void write(Document document, File file) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(new DOMSource(document), new StreamResult(file));
    }
}
