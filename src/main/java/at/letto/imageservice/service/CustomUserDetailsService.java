/*
 * User details service that inherits all its behaviour from the base LETTO implementation.
 */
package at.letto.imageservice.service;

import at.letto.basespringboot.service.BaseLettoUserDetailsService;

import org.springframework.stereotype.Service;

@Service
public class CustomUserDetailsService extends BaseLettoUserDetailsService { }
