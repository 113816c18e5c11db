/*
 * Callback that receives the letter string a touch has just moved onto.
 */
package jsy.mk.custom.view;

public interface OnTouchingLetterChangedListener {
	public void onTouchingLetterChanged(String str);
}
