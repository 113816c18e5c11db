/*
 * Holds a city row's name, code and letter-header views, stored as the row's tag.
 */
package com.ixraria.homepage.adapter;

import android.widget.TextView;

final class SortedViewHolder {
	TextView name;
	TextView code;
	TextView sortLetter;
}
