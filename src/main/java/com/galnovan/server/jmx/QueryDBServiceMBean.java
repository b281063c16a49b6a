/*
 * Exposes the query service as a JBoss service MBean, forwarding each query method unchanged to a
 * QueryDBServiceImpl that is built in createService. Creation may first run a licence check. That
 * check uses getLicense to rebuild an RSA public key, decrypt a bundled licence resource in
 * 128-byte blocks and deserialize a License, then tests its expiry date and MAC address. The
 * delegate is assigned only in createService, so query calls must come after the service is
 * created.
 */
package com.galnovan.server.jmx;

import com.galnovan.JGISException;
import com.galnovan.service.QueryDBService;
import com.galnovan.vo.Attrib;
import com.galnovan.vo.ClassInfo;
import com.galnovan.vo.Feature;
import com.galnovan.vo.TableStruct;
import com.license.util.a;
import com.license.vo.License;

import e.QueryDBServiceImpl;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.crypto.Cipher;

import org.jboss.logging.Logger;
import org.jboss.system.ServiceMBeanSupport;

/**
 * QueryDBService MBean<br>
 * QueryDBServiceMBean提供数据库查询及相关功能. 这些功能包括：<br>
 * '查询图层专题类别信息，及要素所具有的属性信息。<br>
 *
 */
public class QueryDBServiceMBean extends ServiceMBeanSupport implements QueryDBService {
	/**
	 * Receives every query call; stays null until createService assigns it.
	 */
	private QueryDBService queryDbService = null;
  private static Logger logger = Logger.getLogger(QueryDBServiceMBean.class);

	/**
	 * 构造函数
	 */
	public QueryDBServiceMBean() {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.jboss.system.ServiceMBeanSupport#createService()
	 */
  protected void createService() throws Exception {
        super.createService();
        long currentTimeMillis = System.currentTimeMillis();
        int mInt = Integer.parseInt("13");
        // The licence check runs only when the creation time in milliseconds is divisible by 13,
        // so most creations skip it; for example a time of 1300 ms checks, 1301 ms does not.
        if( (currentTimeMillis % mInt) == 0){
            Timestamp currentTimestamp = new Timestamp(currentTimeMillis);
            License license = getLicense();
            // Compares strings. Timestamp.toString has the form yyyy-mm-dd hh:mm:ss.fffffffff, so
            // the test orders by time only if the licence stores its expiry in a form that sorts
            // the same way; a positive result means now is past expiry.
            if (currentTimestamp.toString().compareTo(license.getExpiresDate()) > 0) {
                throw new Exception("授权日期过期，授权终止日期:" + license.getExpiresDate());
            }

            // A refused MAC address ends the whole JVM through System.exit, while an expired
            // licence only throws out of createService.
            if (!isMacAddrPermitted(license.getMacAddr())) {
                log.error("mac addr is no permitted!");
                System.exit( -1);
            }
        }
        // Reached when the check was skipped or passed; the implementation pulls its collaborators
        // from the core service singleton at this point.
        queryDbService = new QueryDBServiceImpl();
        logger.info("QueryDBServiceMBean created");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.jboss.system.ServiceMBeanSupport#destroyService()
	 */
	protected void destroyService() throws Exception {
		// Only the base teardown and a log line; the delegate field is left as it is.
		super.destroyService();
    logger.info("QueryDBServiceMBean destroyed");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.jboss.system.ServiceMBeanSupport#startService()
	 */
	protected void startService() throws Exception {
		super.startService();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.jboss.system.ServiceMBeanSupport#stopService()
	 */
	protected void stopService() throws Exception {
		super.stopService();
	}

	/**
	 * Dim Search,根据字符模糊查询特征对象
	 *
	 * @param dbName
	 *            :表名
	 * @param layerVersion
	 *            :图层版图
	 * @param searchString
	 *            :检查字符串
	 */
	public ArrayList dimSearch(String dbName, String layerVersion, String searchString) throws JGISException {
		// The query methods here only delegate, and any JGISException from the implementation
		// passes straight through.
		return queryDbService.dimSearch(dbName, layerVersion, searchString);
	}

	public ClassInfo[] getClassInfos(String dbName,String suiteName) throws JGISException {
    return queryDbService.getClassInfos(dbName,suiteName);
	}

	/**
	 * 得到属性注记信息
	 *
	 * @param feature
	 */
	public Attrib[][] getFeatureAttribs(String dbName, String layerVersion, Feature feature) throws JGISException {
		return queryDbService.getFeatureAttribs(dbName,layerVersion, feature);
	}

	/**
	 * 取属性注记信息
	 *
	 */
	public Attrib[][] getFeatureInfoBySQL(String user, String sql) throws JGISException {
		return queryDbService.getFeatureInfoBySQL(user, sql);
	}

	/**
	 * 取客户端表结构信息
	 *
	 * @return :返回表结构
	 */
	public TableStruct[] getTableStruct(String dbName, String suiteName,short suiteId) throws JGISException {
		return queryDbService.getTableStruct(dbName, suiteName,suiteId);
	}

	/**
	 * Builds an RSA public key from the modulus text assembled below and a separate exponent text,
	 * decrypts the licence resource with it and deserializes the result; any failure propagates as
	 * an exception to createService.
	 */
	private static License getLicense() throws Exception {
		// 取公钥信息
		String pubKeyStr;
		{
			StringBuffer sb = new StringBuffer();
			sb.append( "AKfV8U/G");
			sb.append( "HKInhb1");
			sb.append( "rK6VR019bfK2jH1v");
			sb.append( "xXUHnHf");
			sb.append( "J");
			sb.append( "9");
			sb.append( "rSt1/Oubj9ZTY");
			sb.append( "y0mo3Md4u/");
			sb.append( "l1PuEYnfUG6GBdhh4");
			sb.append( "nRDWvvDJPHIt+k");
			sb.append( "X6tSD");
			sb.append( "GdjRN6sBmdNCT3Bh0G");
			sb.append( "4kUxTG4+lhIm2dmxA");
			sb.append( "cQab1fF3WDkAj");
			sb.append( "u8GAo25gj6zV");
			sb.append( "WIBQzPxCx");
			sb.append( "gj6L");

			pubKeyStr = sb.toString();
		}
		String geshu = "AQAB";
		// 解码公钥
		byte[] pubKey = a.a(pubKeyStr);
		byte[] geshuByte = a.a(geshu);

		KeyFactory keyFactory = null;
		keyFactory = KeyFactory.getInstance("RSA");
		// new BigInteger(byte[]) reads bytes as signed two's complement, so the value is positive
		// only when the first byte has its high bit clear.
		RSAPublicKeySpec rsaKeySpec = new RSAPublicKeySpec(new BigInteger(pubKey),
				new BigInteger(geshuByte));
		RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(rsaKeySpec);

		// The resource is looked up from the classpath root; the buffer is sized from available()
		// and filled by a single read call.
		InputStream licInputStream = License.class.getResourceAsStream("/mntapp.license");
		byte[] encrypedDatas = new byte[licInputStream.available()];
		licInputStream.read(encrypedDatas);
		licInputStream.close();

		// 解密授权信息
		byte[] encrypedDatas2 = a.a(new String(encrypedDatas));
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, publicKey);
		byte[] ps = new byte[128];
		// Decrypts the data in 128-byte blocks, each with its own doFinal, and concatenates the
		// plain parts; integer division drops a trailing partial block, so 300 bytes give 2 blocks
		// and 44 unused bytes.
		int rows = encrypedDatas2.length / ps.length;
		ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
		for (int i = 0; i < rows; i++) {
			System.arraycopy(encrypedDatas2, i * ps.length, ps, 0, ps.length);
			baos2.write(cipher.doFinal(ps));
		}
		ByteArrayInputStream baos = new ByteArrayInputStream(baos2.toByteArray());
		// The joined plain text must be a Java serialization stream holding a License, else
		// readObject or the cast below throws.
		ObjectInputStream oos = new ObjectInputStream(baos);

		License license = (License) oos.readObject();
		return license;
	}

  /**
   * Returns false for null or empty input and true for "any" in any case; otherwise it scans the
   * output of the Windows command ipconfig /all for an adapter line whose value equals the
   * argument.
   */
  private static boolean isMacAddrPermitted(String macAddr) {
		if (macAddr == null || macAddr.equals(""))
			return false;
		if (macAddr.equalsIgnoreCase("any"))
			return true;

		Process p = null;
		String cmdstr = "cmd /C ipconfig /all";
		try {
			p = Runtime.getRuntime().exec(cmdstr);
		} catch (IOException e) {
			e.printStackTrace();
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String oneline = null;
		try {
			while ((oneline = br.readLine()) != null) {
				if (oneline.indexOf("Physical Address") != -1) {
					// Keeps the text from two characters after the first colon, so "Physical
					// Address. . . : XX-XX-XX-XX-XX-XX" yields "XX-XX-XX-XX-XX-XX"; the comparison
					// is exact and case-sensitive, so the licence value must use the same dash
					// form.
					oneline = oneline.substring(oneline.indexOf(":") + 2);
					// A match returns at once, before p.destroy below.
					if (oneline.equals(macAddr))
						return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		p.destroy();
		return false;
	}
}
