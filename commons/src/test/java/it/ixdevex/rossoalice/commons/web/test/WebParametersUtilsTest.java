/*
 * Exercises the append overloads of WebParametersUtils with JUnit 3, which runs each public method
 * named test*. Each test puts a base URL in a StringBuilder, appends parameter "rchid" with value
 * 1 as int, long or String, with or without a leading false argument, and prints the builder.
 */
package it.ixdevex.rossoalice.commons.web.test;

import it.ixdevex.rossoalice.commons.web.WebParametersUtils;

import junit.framework.TestCase;

public class WebParametersUtilsTest extends TestCase {

	public final void testAppendBooleanStringIntStringBuilder() {
		StringBuilder sb = new StringBuilder("http://test.portal.example");
		WebParametersUtils.append(false, "rchid", 1, sb);
		// The test passes unless append throws; the built URL is only printed.
		System.out.println(sb.toString());
	}

	public final void testAppendStringIntStringBuilder() {
		StringBuilder sb = new StringBuilder("http://test.portal.example");
		// This is the same call as the previous test without the boolean, so the two printed URLs
		// can be compared.
		WebParametersUtils.append("rchid", 1, sb);
		System.out.println(sb.toString());
	}

	public final void testAppendBooleanStringLongStringBuilder() {
		StringBuilder sb = new StringBuilder("http://test.portal.example");
		// The literal 1L selects the long overload instead of the int one.
		WebParametersUtils.append(false, "rchid", 1L, sb);
		System.out.println(sb.toString());
	}

	public final void testAppendStringLongStringBuilder() {
		StringBuilder sb = new StringBuilder("http://test.portal.example");
		WebParametersUtils.append("rchid", 1L, sb);
		System.out.println(sb.toString());
	}

	public final void testAppendBooleanStringStringStringBuilder() {
		StringBuilder sb = new StringBuilder("http://test.portal.example");
		// The value "1" as a String selects the String overload.
		WebParametersUtils.append(false, "rchid", "1", sb);
		System.out.println(sb.toString());
	}

	public final void testAppendStringStringStringBuilder() {
		StringBuilder sb = new StringBuilder("http://test.portal.example");
		WebParametersUtils.append("rchid", "1", sb);
		System.out.println(sb.toString());
	}


	public final void testIsFirstPrmString() {
	}

	public final void testIsFirstPrmStringBuilder() {
	}

	public final void testAppendBooleanStringStringStringBuilderBoolean() {
	}

	public final void testAppendStringStringStringBuilderBoolean() {
	}

}
