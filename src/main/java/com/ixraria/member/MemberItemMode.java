/*
 * Three display modes for member list items: delete, normal and default.
 */
package com.ixraria.member;

enum MemberItemMode { 
	DELETE, // 删除
	NORMAL, // 普通
	DEFAULT
}
