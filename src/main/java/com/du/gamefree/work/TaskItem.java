/*
 * Immutable value holder: tag decides how extra is read, and id names the row to delete once the
 * task is done.
 */
package com.du.gamefree.work;

/**
 * One row of the tasks table: its id, what kind of work it is and that work's argument.
 */
public class TaskItem {

	public final long id;
	public final int tag;
	public final String extra;

	public TaskItem(long id, int tag, String extra) {
		this.id = id;
		this.tag = tag;
		this.extra = extra;
	}
}
