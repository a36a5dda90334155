package com.albelor.driverguide.epub;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * DOM helpers for toc.ncx. The XML comes in as EPubParser.readFile's string (one char per raw
 * byte), so it is read as characters and its declared encoding is not applied again; values keep
 * the raw bytes for StringHelper.convertFromUTF8.
 */
public class XMLParser {

	/**
	 * Returns null when the string is not well-formed XML. A DOCTYPE's DTD is not fetched.
	 */
	public Document getDomElement(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Text of the first descendant named tag, in document order; "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		Node node = item.getElementsByTagName(tag).item(0);
		return node == null ? "" : node.getTextContent();
	}

	/**
	 * The attribute of the first descendant named tag; "" when there is none.
	 */
	public String getAttributeValue(Element item, String tag, String attribute) {
		Node node = item.getElementsByTagName(tag).item(0);
		return node == null ? "" : ((Element) node).getAttribute(attribute);
	}
}
