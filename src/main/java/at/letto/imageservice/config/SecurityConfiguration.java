package at.letto.imageservice.config;

import at.letto.imageservice.security.JwtTokenService;
import at.letto.imageservice.service.CustomUserDetailsService;

import io.jsonwebtoken.JwtException;
import jakarta.servlet.http.HttpServletRequest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * /image/auth/** braucht einen gültigen Token ("Authorization: Bearer ..."), alles andere ist offen
 */
@Configuration
public class SecurityConfiguration {

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, JwtTokenService jwtTokenService,
                                                   CustomUserDetailsService userDetailsService) throws Exception {
        // No sessions are kept and CSRF checks are off, so every request must carry its own token
        // and JSON POSTs need no CSRF token.
        return http.csrf(csrf -> csrf.disable())
                .sessionManagement(session -> session.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                .authorizeHttpRequests(auth -> auth.requestMatchers("/image/auth/**").authenticated().anyRequest().permitAll())
                .addFilterBefore((request, response, chain) -> {
                    String header = ((HttpServletRequest) request).getHeader("Authorization");
                    // substring(7) cuts off the seven characters of "Bearer ".
                    if (header != null && header.startsWith("Bearer ")) try {
                        UserDetails user = userDetailsService.loadUserByToken(jwtTokenService.toLettoToken(header.substring(7)));
                        SecurityContextHolder.getContext().setAuthentication(
                                new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
                    } catch (JwtException | IllegalArgumentException e) { } // ungültiger Token: bleibt anonym
                    // The chain continues whether or not a user was set, so open paths still work
                    // with a bad token.
                    chain.doFilter(request, response);
                }, UsernamePasswordAuthenticationFilter.class)
                .build();
    }
}
