/*
 * Response declaring its own msg and success, whose data.data holds one page of experts along with
 * page number, size and total.
 */
package com.galvoro.app.entity;

import java.util.List;

public class Expert4Json {
	public String msg;
	public boolean success;
	public Data data;

	public class Data{
		public List<Expert> data;
		public int pageNo;
		public int pageSize;
		public int total;
	}

}
