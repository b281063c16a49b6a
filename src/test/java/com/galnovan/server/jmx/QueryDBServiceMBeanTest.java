/*
 * Tests QueryDBServiceMBean against an in-memory H2 database filled from jgis.sql and sample.sql,
 * with expected values taken from that sample data. One service, created and started once, is
 * shared by the operation tests. When its create fails with getLicense in the stack trace, the
 * service stays null and those tests are skipped through Assume, while the licence test requires
 * at least one refusal within two seconds.
 */
package com.galnovan.server.jmx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galnovan.JGISException;
import com.galnovan.vo.Attrib;
import com.galnovan.vo.ClassInfo;
import com.galnovan.vo.Feature;
import com.galnovan.vo.TableStruct;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

public class QueryDBServiceMBeanTest {
	private static QueryDBServiceMBean service;

	@BeforeClass
	public static void startService() throws Exception {
		// H2's INIT runs both classpath scripts when the database opens; the escaped semicolon
		// separates the two commands inside the URL, and the property is set before any create.
		System.setProperty("jgis.db.url",
				"jdbc:h2:mem:jgis;INIT=RUNSCRIPT FROM 'classpath:jgis.sql'\\;RUNSCRIPT FROM 'classpath:sample.sql'");
		QueryDBServiceMBean started = new QueryDBServiceMBean();
		try {
			started.create();
		} catch (Exception e) {
			if (!refusedByLicence(e))
				throw e;
			// Leaving service null makes service() skip each operation test instead of failing it.
			return;
		}
		started.start();
		service = started;
	}

	/** The started service; null where the licence check refused it, and the operation tests are skipped. */
	private static QueryDBServiceMBean service() {
		Assume.assumeNotNull(service);
		return service;
	}

	private static boolean refusedByLicence(Exception e) {
		// Matches against the text of all frames, so a getLicense call anywhere in the failing
		// stack counts.
		return Arrays.asList(e.getStackTrace()).toString().indexOf("getLicense") != -1;
	}

	@Test
	public void licenceCheckRefusesSomeStartsWithoutALicence() {
		boolean refused = false;
		long end = System.currentTimeMillis() + 2000;
		// Refusal happens only on some starts, so create is retried for up to 2000 ms; any failure
		// outside the licence check fails the test at once.
		while (!refused && System.currentTimeMillis() < end) {
			try {
				new QueryDBServiceMBean().create();
			} catch (Exception e) {
				refused = refusedByLicence(e);
				assertTrue("create failed outside the licence check: " + e, refused);
			}
		}
		assertTrue(refused);
	}

	private static String ids(ArrayList features) {
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < features.size(); i++)
			ids.append(((Feature) features.get(i)).getId()).append(' ');
		// An empty list gives "", which the no-match assertion relies on.
		return ids.toString().trim();
	}

	@Test
	public void dimSearchMatchesNamesBySubsequenceCaseSensitively() throws Exception {
		// A name matches when an a and a later k appear in it, case counting; "mk" matches no
		// feature.
		assertEquals("100 300", ids(service().dimSearch("geo_feature", "city", "ak")));
		assertEquals("", ids(service().dimSearch("geo_feature", "city", "mk")));
	}

	@Test
	public void dimSearchWithEmptyStringGivesNamedFeaturesOfThatMapWithGeometry() throws Exception {
		ArrayList features = service().dimSearch("geo_feature", "city", "");
		assertEquals("100 200 300", ids(features));
		Feature point = (Feature) features.get(0);
		assertArrayEquals(new double[] {1, 2}, point.getMarkLoc(), 0);
		assertNull(point.getCoords());
		assertNull(point.getBox());
		Feature arc = (Feature) features.get(1);
		assertNull(arc.getMarkLoc());
		assertArrayEquals(new double[] {0, 0, 4, -1, 2, 3}, arc.getCoords(), 0);
		// The box follows from the coords: x values 0, 4, 2 give 0..4 and y values 0, -1, 3 give
		// -1..3, so {0, -1, 4, 3}.
		assertArrayEquals(new double[] {0, -1, 4, 3}, arc.getBox(), 0);
		Feature polygon = (Feature) features.get(2);
		assertArrayEquals(new double[] {1, 1}, polygon.getMarkLoc(), 0);
		assertArrayEquals(new double[] {0, 0, 2, 0, 2, 2, 0, 2}, polygon.getCoords(), 0);
		assertArrayEquals(new double[] {0, 0, 2, 2}, polygon.getBox(), 0);
	}

	@Test
	public void getClassInfosGivesTheClassesOfTheNamedMapOnly() throws Exception {
		ClassInfo[] classes = service().getClassInfos("geo_class", "rural");
		assertEquals(1, classes.length);
		assertEquals(4, classes[0].getClassId());
		assertEquals(3, service().getClassInfos("geo_class", "city").length);
		try {
			// An unknown map name must raise JGISException rather than return an empty array.
			service().getClassInfos("geo_class", "nowhere");
			fail("an unknown map was answered");
		} catch (JGISException expected) {
		}
	}

	private static String text(Attrib[][] rows) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows[i].length; j++)
				text.append(rows[i][j].getName()).append('=').append(rows[i][j].getValue()).append(' ');
			// Each pair ends with a space and each row with |, so two one-column rows read "A=1
			// |B=2 |".
			text.append('|');
		}
		return text.toString();
	}

	@Test
	public void getFeatureAttribsGivesExactlyTheFeaturesRows() throws Exception {
		Feature feature = new Feature();
		feature.setClassId(1);
		feature.setId(100);
		assertEquals("FEATURE_ID=100 ATTR=owner VAL=1 |FEATURE_ID=100 ATTR=size VAL=2 |",
				text(service().getFeatureAttribs("feature_attr", "city", feature)));
	}

	@Test
	public void getFeatureInfoBySQLGivesRowsAndColumnsInOrderAndRejectsBadSQL() throws Exception {
		// Columns follow the select list and rows follow the order by, with names upper-cased as
		// H2 reports them.
		assertEquals("VAL=4 ATTR=lanes |VAL=2 ATTR=size |VAL=1 ATTR=owner |",
				text(service().getFeatureInfoBySQL("user", "select val, attr from feature_attr order by val desc")));
		try {
			service().getFeatureInfoBySQL("user", "select nothing from nowhere");
			fail("bad SQL was answered");
		} catch (JGISException expected) {
		}
	}

	@Test
	public void getTableStructGivesColumnNamesAndTypesInOrder() throws Exception {
		TableStruct[] columns = service().getTableStruct("feature_attr", "city", (short) 1);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < columns.length; i++)
			text.append(columns[i].getName()).append(' ').append(columns[i].getTypeName()).append(',');
		// Type names are those H2 reports, in column order.
		assertEquals("FEATURE_ID BIGINT,ATTR CHARACTER VARYING,VAL INTEGER,", text.toString());
	}
}
