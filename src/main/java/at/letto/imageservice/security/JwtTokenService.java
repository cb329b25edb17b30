/*
 * Creates, parses and renews LettoToken objects using the JWT secret and expiration read once from
 * MicroServiceConfiguration.
 */
package at.letto.imageservice.security;

import at.letto.imageservice.config.MicroServiceConfiguration;
import at.letto.security.LettoToken;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class JwtTokenService {


    private String secret;
    private long expiration;
    private MicroServiceConfiguration microServiceConfiguration;
    public JwtTokenService(MicroServiceConfiguration microServiceConfiguration) {
        this.microServiceConfiguration = microServiceConfiguration;
        // Secret and expiration are copied once, so every token built by this bean uses the values
        // present at startup.
        secret = this.microServiceConfiguration.getJwtSecret();
        expiration =  this.microServiceConfiguration.getJwtExpiration();
    }

    public LettoToken toLettoToken(String token) {
        // The same secret used for signing is passed in, so only tokens signed with this secret
        // are read back.
        return new LettoToken(token,secret);
    }

    public LettoToken generateLettoToken(String username, String vorname, String nachname, String activDirectoryname,
                                    String email, Integer id, Integer idSchule, List<String> roles) {
        return new LettoToken(secret, expiration, username,vorname,nachname,activDirectoryname,
                                                email,id,idSchule, roles);
    }

    /**
     * Reads the old token's user data and issues a new token with the same name, email, ids and
     * roles and the configured expiration.
     */
    public LettoToken refreshToken(String token) {
        LettoToken lettoToken = new LettoToken(token,secret);
        return this.generateLettoToken(lettoToken.getUsername(), lettoToken.getVorname(), lettoToken.getNachname(),
                lettoToken.getActiveDirectoryName(), lettoToken.getEmail(), lettoToken.getId(), lettoToken.getIdSchule(), lettoToken.getRoles());
    }
}
