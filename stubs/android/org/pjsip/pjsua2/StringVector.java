/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: a list of strings.
 */
package org.pjsip.pjsua2;

public class StringVector extends java.util.ArrayList<String> {
}
