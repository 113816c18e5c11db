package com.ixraria.model;

/**
 * 保存类型名称
 */
public final class TypeHolder {
	/**
	 * 类型名称
	 */
	private String typeName;

	/**
	 * 获取typeName
	 * 
	 * @return typeName
	 */
	public final String getTypeName() {
		return typeName;
	}

	/**
	 * 设置typeName
	 * 
	 * @param typeName
	 *            要设置的typeName
	 */
	public final void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * 构造方法
	 */
	public TypeHolder() {

	}

	/**
	 * Same as calling setTypeName after the no-argument constructor.
	 */
	public TypeHolder(String typeName) {
		this.typeName = typeName;
	}
}
