/*
 * Card-interface settings of a plant. It holds an environment number and two credential sets, a
 * plain one and one prefixed test, each with a user id, a password and a security id.
 */
package obvatia.bl.plant;

import java.io.Serializable;

public class PlantCreditCardEBC implements Serializable {
	// 0 test, 1 live
	private int environment;
	private String userID;
	private String password;
	private String securityID;
	private String testUserID;
	private String testPassword;
	private String testSecurityID;

	// ----------- GETTER / SETTER
	public int getEnvironment() {
		return environment;
	}

	public String getUserID() {
		return userID;
	}

	public String getPassword() {
		return password;
	}

	public String getSecurityID() {
		return securityID;
	}

	public String getTestUserID() {
		return testUserID;
	}

	public String getTestPassword() {
		return testPassword;
	}

	public String getTestSecurityID() {
		return testSecurityID;
	}
}
