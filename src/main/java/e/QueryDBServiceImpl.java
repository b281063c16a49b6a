/*
 * Answers the query service's calls. The constructor caches the core service singleton together
 * with the map finder and class set it provides. The map queries walk an in-memory GeoMap found by
 * its version or suite name, while the attribute and table queries run SQL on the core service's
 * connection. dimSearch converts matching GeoFeatures into client Feature objects and copies their
 * geometry through fillGeometry; getFeatureAttribs and getFeatureInfoBySQL share query, which
 * turns result rows into Attrib arrays. dimSearch and getClassInfos ignore dbName, while the SQL
 * methods use it as a table name.
 */
package e;

import com.galnovan.JGISException;
import com.galnovan.model.ClassInfoSet;
import com.galnovan.model.GeoArc;
import com.galnovan.model.GeoFeature;
import com.galnovan.model.GeoLayer;
import com.galnovan.model.GeoMap;
import com.galnovan.model.GeoMapFinder;
import com.galnovan.model.GeoPoint;
import com.galnovan.model.GeoPolygon;
import com.galnovan.service.QueryDBService;
import com.galnovan.service.core.CoreService;
import com.galnovan.service.core.GeoModelService;
import com.galnovan.vo.Attrib;
import com.galnovan.vo.ClassInfo;
import com.galnovan.vo.Feature;
import com.galnovan.vo.FeatureType;
import com.galnovan.vo.TableStruct;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jboss.logging.Logger;

/**
 * Answers map queries from the in-memory model held by the core service, and attribute and table
 * queries from the map database through its connection.
 */
public class QueryDBServiceImpl implements QueryDBService {
	private static Logger log = Logger.getLogger(QueryDBServiceImpl.class);
  private CoreService coreService;
	private GeoModelService geoModelService;
	private GeoMapFinder geoMapFinder;
	private ClassInfoSet classInfoSet;
	/**
	 * Reads all four fields once, so the core service must already supply its model service by the
	 * time this is constructed.
	 */
	public QueryDBServiceImpl()
	{
    coreService = CoreService.getInstance();
		geoModelService = coreService.getGeoModelService();
		geoMapFinder = geoModelService.getGeoMapFinder();
		classInfoSet = geoModelService.getClassInfoSet();
	}

	public ArrayList dimSearch(String dbName, String layerVersion, String searchString) throws JGISException
	{
		// The map is chosen by layerVersion alone; dbName plays no part in this search.
		GeoMap geoMap = geoMapFinder.findGeoMap(layerVersion);
		java.util.List geoLayers = geoMap.getGeoLayers();
		Iterator ite = geoLayers.iterator();
		ArrayList result = new ArrayList();
		GeoLayer gl = null;

		// matches names containing the search characters in order, with anything between them
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(".*");
		for(int i=0;i<searchString.length();i++)
		{
			// Quoting each character keeps regex metacharacters literal; "ab" becomes
			// .*\Qa\E.*\Qb\E.*, which matches "xaYb" but not "ba". An empty search string gives
			// .*, which matches every named feature.
			strBuf.append(Pattern.quote(String.valueOf(searchString.charAt(i))));
			strBuf.append(".*");
		}
		Pattern pattern = Pattern.compile(strBuf.toString());
		Matcher matcher = null;
		while(ite.hasNext())
		{
			gl = (GeoLayer)ite.next();
			GeoFeature[] ft = gl.getGeoFeatures();


			for(int i=0;i<ft.length;i++)
			{
				GeoFeature feature = ft[i];
				String currentName = feature.getName();
				// Unnamed features are skipped, even when the search string is empty.
				if(currentName==null || currentName.equals("")) continue;
				matcher = pattern.matcher(currentName);
				if(matcher.matches())
				{
					Feature clientFeature = new Feature();
					clientFeature.setClassId(feature.getClassId());
					clientFeature.setSymbolId(feature.getSymbolId());
					clientFeature.setId(feature.getFeatureId());
					// The layer id is narrowed to short to fit the client Feature.
					clientFeature.setLayerId((short)gl.getLayerId());
					clientFeature.setName(currentName);
					clientFeature.setFeatureType( new FeatureType(feature.getFeatureType()) );
					fillGeometry(feature, clientFeature);
					result.add(clientFeature);
				}
			}
		}
		return result;
	}

	public ClassInfo[] getClassInfos(String dbName,String suiteName) throws JGISException
	{
		GeoMap geoMap = geoMapFinder.findGeoMap(suiteName);
		java.util.List classInfoList = geoMap.getClasses();
		ClassInfo[] classes = new ClassInfo[classInfoList.size()];
		// Copies the map's class list into a new array; a map without classes yields an empty
		// array.
		classInfoList.toArray(classes);
		return classes;
	}

	public Attrib[][] getFeatureAttribs(String dbName, String suiteName,Feature feature) throws JGISException
	{
		GeoMap geoMap = geoMapFinder.findGeoMap(suiteName);
		long classId = feature.getClassId();
		// The class id is narrowed to int for the lookup. The class's layer id then picks the
		// layer, and the in-memory feature's id, not the client value, is bound into the SQL.
		ClassInfo classInfo = classInfoSet.getClassInfo((int)classId);
		GeoLayer geoLayer = geoMap.getGeoLayerById(classInfo.getLayerId());
		GeoFeature geoFeature = geoLayer.getGeoFeature(feature.getId());

		try
		{
			// The table name comes from dbName; only the feature id is a bound parameter.
			PreparedStatement ps = coreService.getConnection().prepareStatement("select * from " + dbName + " where feature_id = ?");
			ps.setLong(1, geoFeature.getFeatureId());
			return query(ps);
		}
		catch(SQLException e)
		{
			// Only the message is carried over; the SQLException itself is not attached as a
			// cause.
			throw new JGISException(e.getMessage());
		}
	}

	public Attrib[][] getFeatureInfoBySQL(String user, String sql) throws JGISException {
		try
		{
			// query closes this statement when it finishes.
			return query(coreService.getConnection().prepareStatement(sql));
		}
		catch(SQLException e)
		{
			throw new JGISException(e.getMessage());
		}
	}

	/**
	 * Runs the statement and closes it. Each row becomes an Attrib per column, in order.
	 */
	private Attrib[][] query(PreparedStatement ps) throws SQLException
	{
		try
		{
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			ArrayList rows = new ArrayList();
			while(rs.next())
			{
				Attrib[] row = new Attrib[md.getColumnCount()];
				for(int i=0;i<row.length;i++)
					row[i] = new Attrib(md.getColumnLabel(i+1), rs.getString(i+1));
				rows.add(row);
			}
			// With no rows the outer array is empty.
			return (Attrib[][])rows.toArray(new Attrib[rows.size()][]);
		}
		finally
		{
			ps.close();
		}
	}

	public TableStruct[] getTableStruct(String dbName, String suiteName,short suiteId) throws JGISException
	{
		try
		{
			Statement st = coreService.getConnection().createStatement();
			try
			{
				// The always-false condition returns no rows, so only the metadata is used; column
				// names and type names are read here, whereas query uses labels.
				ResultSetMetaData md = st.executeQuery("select * from " + dbName + " where 1 = 0").getMetaData();
				TableStruct[] columns = new TableStruct[md.getColumnCount()];
				for(int i=0;i<columns.length;i++)
					columns[i] = new TableStruct(md.getColumnName(i+1), md.getColumnTypeName(i+1));
				return columns;
			}
			finally
			{
				// Closing the statement also closes its result set under JDBC rules.
				st.close();
			}
		}
		catch(SQLException e)
		{
			throw new JGISException(e.getMessage());
		}
	}

	public void fillGeometry(GeoFeature geoFeature, Feature feature)
	{
		// Codes 0, 1 and 2 pick point, arc and polygon, and each cast assumes the object is the
		// matching subclass. A point sets only its mark location, an arc sets coordinates and box,
		// and a polygon sets all three; any other code leaves the geometry unset.
		switch(geoFeature.getFeatureType())
		{
			case 0: // point
			{
				GeoPoint geoPoint = (GeoPoint)geoFeature;
				feature.setMarkLoc(geoPoint.getCoord());
				break;
			}
			case 1: // arc
			{
				GeoArc geoArc = (GeoArc)geoFeature;
				feature.setCoords(geoArc.getCoords());
				feature.setBox(geoArc.getBox());
				break;
			}
			case 2: // polygon
			{
				GeoPolygon geoPolygon = (GeoPolygon)geoFeature;
				feature.setMarkLoc(geoPolygon.getMarkLoc());
				feature.setCoords(geoPolygon.getCoords());
				feature.setBox(geoPolygon.getBox());
				break;
			}
			default:
			{
			}
		}
	}
}
