package com.welnolor.adpr.util.hrb;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ws.security.message.token.UsernameToken;
import org.w3c.dom.Document;

public class UserSecurityHRB {

	/**
     * 
     * <code>getUserToken</code>
     * 
     * Gets the user tokens for the given user and secret
     * 
     * @param Username the user name
     * @param Secret the user's password
     * @return password, nonce and creation time of the token, separated by "###"
     * @throws Exception when the XML document cannot be created
     */
    public static String getUserToken(String Username, String Secret) throws Exception
    {
		//Create an XML document
		DocumentBuilder oDocBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document oDocument =  oDocBuilder.newDocument();

		//Create the UsernameToken object
		//WSS4J
		UsernameToken oUsernameToken = new UsernameToken(false, oDocument);	    

		//Set the user name
		oUsernameToken.setName(Username);

		//Set the user's password
		oUsernameToken.setPassword(Secret);

		//Return the values of the UsernameToken
		return (oUsernameToken.getPassword() + "###" + oUsernameToken.getNonce() + "###" + oUsernameToken.getCreated());
				    	
    }
    
}
