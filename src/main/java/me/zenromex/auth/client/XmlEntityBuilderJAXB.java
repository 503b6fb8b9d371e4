/*
 * Converts between XML strings and the model request and response classes, using one JAXBContext
 * built per instance from a fixed class list. build reads XML through a StAX reader, and parse
 * writes an object back to XML. Both log any failure and return null instead of throwing.
 */
package me.zenromex.auth.client;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import me.zenromex.auth.client.model.ChangePasswordRequest;
import me.zenromex.auth.client.model.ChangePasswordResponse;
import me.zenromex.auth.client.model.ConversationRequest;
import me.zenromex.auth.client.model.ConversationResponse;
import me.zenromex.auth.client.model.FacebookUserRequest;
import me.zenromex.auth.client.model.FacebookUserResponse;
import me.zenromex.auth.client.model.LoginRequest;
import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.model.LogoutRequest;
import me.zenromex.auth.client.model.LogoutResponse;
import me.zenromex.auth.client.model.PasswordRecoverRequest;
import me.zenromex.auth.client.model.PasswordRecoverResponse;
import me.zenromex.auth.client.model.SignUpRequest;
import me.zenromex.auth.client.model.SignUpResponse;
import me.zenromex.auth.client.model.SocialLoginRequest;
import me.zenromex.auth.client.model.SocialLoginResponse;
import me.zenromex.auth.client.model.TwoFactorRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserResponse;
import me.zenromex.auth.client.model.VerificationCodeRecoverRequest;
import me.zenromex.auth.client.model.VerificationCodeRecoverResponse;
import me.zenromex.auth.client.model.authorization.AccessRoleResponse;
import me.zenromex.auth.client.model.authorization.Permission;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlEntityBuilderJAXB extends XmlEntityBuilder {
    
    /**
     * Named after the XStream builder class, so errors from this class are logged under that name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(XmlEntityBuilderXStream.class);
    
    /**
     * Built once per instance during construction; a context failure aborts construction with a
     * RuntimeException.
     */
    private final JAXBContext jaxbContext = getJAXBContext();

    private JAXBContext getJAXBContext() {

        JAXBContext result = null;
        try {
            // The context can only read or write these classes and the types reachable from them.
            // A class left out makes build or parse fail with a logged error and a null result.
            result = JAXBContext.newInstance(getXmlSerializableClasses());
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }

        return result;
    }
    
    /**
     * Adding a model class to the XML exchange means adding it to this array.
     */
    private static Class<?>[] getXmlSerializableClasses() {
        return new Class<?>[] {
        	LoginRequest.class,
		    LogoutRequest.class,
		    TwoFactorRequest.class,
		    LoginResponse.class,
		    LogoutResponse.class,
		    PasswordRecoverRequest.class,
	        PasswordRecoverResponse.class,
		    VerificationCodeRecoverRequest.class,
		    VerificationCodeRecoverResponse.class,
		    FacebookUserRequest.class,
		    FacebookUserResponse.class,
		    ConversationRequest.class,
		    ConversationResponse.class,
		    SignUpResponse.class,
		    SignUpRequest.class,
		    SocialLoginRequest.class,
		    SocialLoginResponse.class,
		    ChangePasswordRequest.class,
		    ChangePasswordResponse.class,
		    AccessRoleResponse.class,
		    Permission.class,
		    ArrayList.class,
		    Collections.class,
		    UpgradeGuestUserRequest.class,
		    UpgradeGuestUserResponse.class
        };
    }

    @Override
    public <T> T build(final String xml) {
        try {
        	final StringReader reader = new StringReader(xml);
			// Unmarshallers are not thread-safe, so one is created per call while the shared
			// context is reused.
			final Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

			// Parse with DTDs and external entities disabled
			final XMLInputFactory inputFactory = XMLInputFactory.newFactory();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			final XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(reader);

			// Unchecked cast: a type mismatch surfaces as ClassCastException at the caller's
			// assignment, not inside this try block.
			final T response = (T) unmarshaller.unmarshal(xmlReader);
			return response;
        } catch (Exception e) {
        	LOGGER.error(String.format("Error parsing object from xml content.", xml), e);
        }

        return null;
    }

    @Override
    public String parse(Object object) {
        try {
            final StringWriter writer = new StringWriter();
			// As with the unmarshaller, a fresh marshaller per call keeps concurrent parse calls
			// from sharing state.
			final Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.marshal(object, writer);

			return writer.toString();
        } catch (Exception e) {
        	LOGGER.error("Error parsing object to xml.", e);
        }

        return null;
    }

}
