/*
 * Runs one query operation from the command line against a freshly created and started
 * QueryDBServiceMBean. The first argument picks the operation and the rest are its arguments in
 * order, passed as text or parsed to long or short. Each answer goes to standard output one line
 * per feature, class, result row or column, and an unknown operation is reported on standard
 * error.
 */
package com.galnovan.server.jmx;

import com.galnovan.vo.Attrib;
import com.galnovan.vo.ClassInfo;
import com.galnovan.vo.Feature;
import com.galnovan.vo.TableStruct;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Does the JBoss server's part for one call: creates and starts the service, runs the operation
 * named by the arguments, prints its answer, then stops and destroys the service.
 */
public class QueryDBServiceMain {
	public static void main(String[] args) throws Exception {
		QueryDBServiceMBean service = new QueryDBServiceMBean();
		// Create and start both run, in this order, before any operation, as the test setup also
		// does.
		service.create();
		service.start();
		if (args[0].equals("dimSearch")) {
			Iterator ite = service.dimSearch(args[1], args[2], args[3]).iterator();
			while (ite.hasNext()) {
				Feature f = (Feature) ite.next();
				System.out.println(f.getId() + " " + f.getName() + " mark " + Arrays.toString(f.getMarkLoc()) + " coords "
						+ Arrays.toString(f.getCoords()) + " box " + Arrays.toString(f.getBox()));
			}
		} else if (args[0].equals("getClassInfos")) {
			ClassInfo[] classes = service.getClassInfos(args[1], args[2]);
			for (int i = 0; i < classes.length; i++)
				System.out.println(classes[i].getClassId() + " " + classes[i].getName() + " layer " + classes[i].getLayerId());
		} else if (args[0].equals("getFeatureAttribs")) {
			Feature feature = new Feature();
			// Only the class id (args[3]) and feature id (args[4]) are set on the Feature; its
			// other fields keep their defaults.
			feature.setClassId(Long.parseLong(args[3]));
			feature.setId(Long.parseLong(args[4]));
			print(service.getFeatureAttribs(args[1], args[2], feature));
		} else if (args[0].equals("getFeatureInfoBySQL")) {
			print(service.getFeatureInfoBySQL(args[1], args[2]));
		} else if (args[0].equals("getTableStruct")) {
			// args[3] must fit a short, -32768 to 32767, or parseShort throws
			// NumberFormatException.
			TableStruct[] columns = service.getTableStruct(args[1], args[2], Short.parseShort(args[3]));
			for (int i = 0; i < columns.length; i++)
				System.out.println(columns[i].getName() + " " + columns[i].getTypeName());
		} else {
			System.err.println("unknown operation: " + args[0]);
		}
		// Reached only when the operation returned normally.
		service.stop();
		service.destroy();
	}

	/**
	 * One line a row: COLUMN=value pairs separated by spaces.
	 */
	private static void print(Attrib[][] rows) {
		for (int i = 0; i < rows.length; i++) {
			StringBuffer line = new StringBuffer();
			// No separator goes before the first pair, so a row of two columns prints as A=1 B=2.
			for (int j = 0; j < rows[i].length; j++)
				line.append(j == 0 ? "" : " ").append(rows[i][j].getName()).append('=').append(rows[i][j].getValue());
			System.out.println(line);
		}
	}
}
