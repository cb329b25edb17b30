/*
 * Wraps a signed JWT and its claims. One constructor parses and checks an existing token; the
 * other builds claims for a user and signs them. Both derive the HMAC key from the secret the same
 * way. The getters read the user fields back from the claims, so a token that is read again yields
 * the values that were put into it.
 */
package at.letto.security;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import javax.crypto.SecretKey;

/**
 * JWT-Token eines Benutzers, mit HMAC-SHA über das Secret (mindestens 32 Bytes) signiert
 */
public class LettoToken {

    private final String token;
    private final Claims claims;

    /** liest einen Token, wirft eine Exception wenn Signatur oder Ablaufzeit nicht gültig sind */
    public LettoToken(String token, String secret) {
        this.token = token;
        // jjwt rejects a wrong signature or a past expiration time here by throwing, so this
        // constructor returns only for tokens that pass both checks.
        this.claims = Jwts.parser().verifyWith(key(secret)).build().parseSignedClaims(token).getPayload();
    }

    /** erzeugt einen neuen Token, der expiration Millisekunden gültig ist */
    public LettoToken(String secret, long expiration, String username, String vorname, String nachname,
                      String activeDirectoryName, String email, Integer id, Integer idSchule, List<String> roles) {
        // A negative expiration gives a token that has already expired, e.g. -1000 sets the expiry
        // one second in the past.
        this.claims = Jwts.claims().subject(username).add("vorname", vorname).add("nachname", nachname)
                .add("activeDirectoryName", activeDirectoryName).add("email", email).add("id", id)
                .add("idSchule", idSchule).add("roles", roles)
                .expiration(new Date(System.currentTimeMillis() + expiration)).build();
        this.token = Jwts.builder().claims(claims).signWith(key(secret)).compact();
    }

    private static SecretKey key(String secret) {
        // hmacShaKeyFor throws if the UTF-8 bytes are fewer than 32, since HMAC-SHA keys need at
        // least 256 bits.
        return Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
    }

    public String getToken() { return token; }
    public String getUsername() { return claims.getSubject(); }
    public String getVorname() { return claims.get("vorname", String.class); }
    public String getNachname() { return claims.get("nachname", String.class); }
    public String getActiveDirectoryName() { return claims.get("activeDirectoryName", String.class); }
    public String getEmail() { return claims.get("email", String.class); }
    public Integer getId() { return claims.get("id", Integer.class); }
    public Integer getIdSchule() { return claims.get("idSchule", Integer.class); }

    @SuppressWarnings("unchecked")
    public List<String> getRoles() { return claims.get("roles", List.class); }
}
