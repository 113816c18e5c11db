/*
 * A java.io.File built from a path string that also carries a mutable int tag, which starts at 0.
 */
package jsy.mk.custom.file;

import java.io.File;

public final class TaggedFile extends File {
	private static final long serialVersionUID = 7921152205614318239L;

	private int tag;

	public TaggedFile(String pathname) {
		super(pathname);
	}

	public final int getTag() {
		return this.tag;
	}

	public final void setTag(int tag) {
		this.tag = tag;
	}
}
