/*
 * Abstract BaseModel layer that adds nothing; both constructors pass straight through.
 */
package com.ixraria.model;

public abstract class DataModel extends BaseModel {

	public DataModel() {
		super();
	}

	public DataModel(Object data) {
		super(data);
	}
}
