/*
 * Orders cities by their sort letter string. A null letter is treated as #, and all # entries go
 * after every other entry, with equal rank among themselves.
 */
package com.ixraria.base.ui;

import com.ixraria.coupon.CityItem;

import java.util.Comparator;

/**
 * 按首字母排序城市，"#" 排在最后
 */
public final class SortLetterComparator implements Comparator<CityItem> {

	@Override
	public int compare(CityItem o1, CityItem o2) {
		String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		boolean other1 = "#".equals(l1);
		boolean other2 = "#".equals(l2);
		if (other1 && other2) {
			return 0;
		}
		if (other1) {
			return 1;
		}
		if (other2) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
