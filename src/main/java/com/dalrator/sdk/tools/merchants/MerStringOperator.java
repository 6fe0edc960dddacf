/*
 * Reads the segments in order, keeping position just past the last closing tag returned.
 */
package com.dalrator.sdk.tools.merchants;

/**
 * Walks text in which each JSON segment is wrapped in the tags &lt;json&gt; and &lt;/json&gt;,
 * e.g. "&lt;json&gt;{"id":1}&lt;/json&gt;&lt;json&gt;{"id":2}&lt;/json&gt;". Text outside the tags is skipped.
 */
public class MerStringOperator {
	public static final String startTag = "<json>";
	public static final String endTag = "</json>";

	private String content;
	private int position = 0;

	public MerStringOperator(String content) {
		this.content = content == null ? "" : content;
	}

	/**
	 * True while another whole segment (opening and closing tag) follows the current position.
	 */
	public boolean hasNext() {
		int start = content.indexOf(startTag, position);
		// The closing tag must come after the opening one, so "</json><json>x" gives false.
		return start >= 0 && content.indexOf(endTag, start + startTag.length()) >= 0;
	}

	/**
	 * The next segment's text between its tags; moves past its closing tag.
	 */
	public String getStringBetweenTag() {
		// Call only after hasNext has returned true. For "ab<json>{}</json>", start is 2+6 = 8 and
		// end is 10, so it returns "{}" and position becomes 17.
		int start = content.indexOf(startTag, position) + startTag.length();
		int end = content.indexOf(endTag, start);
		position = end + endTag.length();
		return content.substring(start, end);
	}
}
