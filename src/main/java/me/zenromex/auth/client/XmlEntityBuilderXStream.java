/*
 * Converts between XML strings and the model classes through one static XStream instance shared by
 * all builders. The instance maps short root-element names to classes, skips XML elements that
 * match no field, and accepts only types under the client's own package. It also registers a CDATA
 * converter. build and parse wrap fromXML and toXML, logging any failure and returning null.
 */
package me.zenromex.auth.client;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.MapperWrapper;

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
import me.zenromex.auth.client.model.xml.xstream.converter.CDATAConverter;
import me.zenromex.auth.client.types.SendType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlEntityBuilderXStream extends XmlEntityBuilder {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(XmlEntityBuilderXStream.class);
    
    /**
     * Static, built once at class load and shared by every builder. XStream is configured once
     * here and only read afterwards by build and parse.
     */
    private static final XStream XSTREAM = buildXStream();

    private static XStream buildXStream() {
        // DomDriver parses with the JDK's DOM parser, so no extra XML parsing library is needed.
        final XStream xstream = new XStream(new DomDriver()) {
            
        	@Override
            protected MapperWrapper wrapMapper(final MapperWrapper next) {
                return new MapperWrapper(next) {
                    @Override
                    public boolean shouldSerializeMember(final Class definedIn, final String fieldName) {
                        // XStream asks with Object.class about elements that correspond to no
                        // declared field. Answering false makes it skip them instead of throwing,
                        // so unknown elements in a response do not break parsing.
                        if (definedIn == Object.class) {
                            return false;
                        }
                        return super.shouldSerializeMember(definedIn, fieldName);
                    }
                };
            }
        };

        // Each alias names the root element for its class in both directions: toXML writes
        // loginRequest for a LoginRequest, and fromXML maps that element back. A class left out is
        // written under its fully qualified name.
        xstream.alias("loginRequest", LoginRequest.class); //$NON-NLS-1$
        xstream.alias("logoutRequest", LogoutRequest.class); //$NON-NLS-1$
        xstream.alias("twoFactorRequest", TwoFactorRequest.class); //$NON-NLS-1$
        xstream.alias("loginResponse", LoginResponse.class); //$NON-NLS-1$
        xstream.alias("logoutResponse", LogoutResponse.class); //$NON-NLS-1$
        xstream.alias("passwordRecoverRequest", PasswordRecoverRequest.class); //$NON-NLS-1$
        xstream.alias("passwordRecoverResponse", PasswordRecoverResponse.class); //$NON-NLS-1$
        xstream.alias("verificationCodeRecoverRequest", VerificationCodeRecoverRequest.class); //$NON-NLS-1$
        xstream.alias("verificationCodeRecoverResponse", VerificationCodeRecoverResponse.class); //$NON-NLS-1$
        xstream.alias("facebookUserRequest", FacebookUserRequest.class); //$NON-NLS-1$
        xstream.alias("facebookUserResponse", FacebookUserResponse.class); //$NON-NLS-1$
        xstream.alias("conversationRequest", ConversationRequest.class); //$NON-NLS-1$
        xstream.alias("conversationResponse", ConversationResponse.class); //$NON-NLS-1$
        xstream.alias("signUpResponse", SignUpResponse.class); //$NON-NLS-1$
        xstream.alias("signUpRequest", SignUpRequest.class); //$NON-NLS-1$
        xstream.alias("socialLoginRequest", SocialLoginRequest.class); //$NON-NLS-1$
        xstream.alias("socialLoginResponse", SocialLoginResponse.class); //$NON-NLS-1$
        xstream.alias("changePasswordRequest", ChangePasswordRequest.class); //$NON-NLS-1$
        xstream.alias("changePasswordResponse", ChangePasswordResponse.class); //$NON-NLS-1$
        xstream.alias("accessRoleResponse", AccessRoleResponse.class); //$NON-NLS-1$
        xstream.alias("upgradeGuestUserRequest", UpgradeGuestUserRequest.class); //$NON-NLS-1$
        xstream.alias("upgradeGuestUserResponse", UpgradeGuestUserResponse.class); //$NON-NLS-1$
        xstream.alias("sendType", SendType.class); //$NON-NLS-1$
        // The double star matches every subpackage. Types outside this pattern and XStream's
        // built-in defaults are rejected, which build reports as a logged error and null.
        xstream.allowTypesByWildcard(new String[] { "me.zenromex.auth.client.**" }); //$NON-NLS-1$
        
        xstream.registerConverter(new CDATAConverter());

        return xstream;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T build(final String xml) {
        // Starts as null so that every failure path below returns null.
        T object = null;
        try {
            // Unchecked cast: the concrete type comes from the root element, so a mismatch shows
            // up as ClassCastException at the caller.
            object = (T) XSTREAM.fromXML(xml);
        } catch (Exception e) {
        	LOGGER.error(String.format("Error parsing object from xml content.", xml), e);
        }

        return object;
    }

    @Override
    public String parse(final Object object) {
        try {
            return XSTREAM.toXML(object);
        } catch (Exception e) {
        	// Any exception from toXML is logged and null returned, so callers must check the
        	// result before sending it.
        	LOGGER.error("Error parsing object to xml.", e);
        }

        return null;
    }

}
