/*
 * Holds one list entry as an integer view type paired with an untyped data object. Both can be set
 * through the constructor or through the setters.
 */
package com.renritix.post.models.base;

public class ListItemModel {

	private int viewType;
	
	private Object data;
	
	public ListItemModel(){
		
	}
	
	public Object getData() {
		return data;
	}
	
	public int getViewType() {
		return viewType;
	}
	
	public void setData(Object data) {
		this.data = data;
	}
	
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	
	public ListItemModel(int viewType, Object data){
		this.viewType = viewType;
		this.data = data;
	}
}
