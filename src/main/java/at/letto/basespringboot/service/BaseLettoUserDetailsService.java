/*
 * Builds Spring Security users straight from a parsed LettoToken: the token's username and roles
 * become the user, with an empty password, since lookup by name always fails.
 */
package at.letto.basespringboot.service;

import at.letto.security.LettoToken;

import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Benutzer sind nur über ihren Token bekannt
 */
public class BaseLettoUserDetailsService implements UserDetailsService {

    /** Benutzer eines gültigen Tokens mit seinen Rollen als Berechtigungen */
    public UserDetails loadUserByToken(LettoToken token) {
        // Roles become authority strings unchanged; a token without roles yields a user with no
        // authorities.
        return User.withUsername(token.getUsername()).password("")
                .authorities(token.getRoles() == null ? new String[0] : token.getRoles().toArray(new String[0])).build();
    }

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        throw new UsernameNotFoundException(username);
    }
}
