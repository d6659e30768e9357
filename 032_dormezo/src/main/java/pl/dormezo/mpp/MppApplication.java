package pl.dormezo.mpp;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.core.annotation.Order;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.transaction.PlatformTransactionManager;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.core.HyperonEngineFactory;
import pl.dormezo.mpp.cache.users.UsersCacheManager;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.service.security.MppUserDetails;
import pl.dormezo.mpp.mp.service.user.UserManagementService;

/**
 * The studio: its services, the integration REST API and the runtime engine in one web application,
 * on the database named by spring.datasource. Users sign in with the login and password kept in the
 * systemuser table (HTTP basic or the login form).
 */
@SpringBootApplication
public class MppApplication {

    public static void main(String[] args) {
        SpringApplication.run(MppApplication.class, args);
    }

    /**
     * Transactions are the database connection's: the services write through JDBC, and the API
     * binds its own JPA EntityManager where it needs one (ParameterResolver).
     */
    @Bean
    public PlatformTransactionManager transactionManager(DataSource dataSource) {
        return new DataSourceTransactionManager(dataSource);
    }

    @Bean(destroyMethod = "destroy")
    public HyperonEngineFactory hyperonEngineFactory(DataSource dataSource, @Value("${mpp.runtime.dialect:h2}") String dialect) {
        HyperonEngineFactory factory = new HyperonEngineFactory(dataSource);
        factory.setDialect(dialect);
        return factory;
    }

    @Bean
    public HyperonEngine hyperonEngine(HyperonEngineFactory factory) {
        return factory.create();
    }

    @Bean
    public UserDetailsService userDetailsService(UserManagementService users, UsersCacheManager usersCache) {
        return login -> {
            SystemUser user = users.findByLogin(login);
            if (user == null) {
                throw new UsernameNotFoundException(login);
            }
            return new MppUserDetails(user, usersCache.getUserCacheEntry(login));
        };
    }

    /**
     * The UI's page and its Vaadin requests are open: the UI shows its own login screen, and Vaadin
     * checks its own request token.
     */
    @Bean
    @Order(1)
    public SecurityFilterChain uiSecurityFilterChain(HttpSecurity http) throws Exception {
        http.requestMatchers().antMatchers("/", "/vaadinServlet/**", "/VAADIN/**", "/favicon.ico")
                .and().authorizeRequests().anyRequest().permitAll()
                .and().csrf().disable();
        return http.build();
    }

    /**
     * Every other request needs a signed-in user. The API is called by programs, so it takes HTTP basic
     * sign-in and no CSRF token.
     */
    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        http.authorizeRequests().anyRequest().authenticated()
                .and().httpBasic()
                .and().formLogin()
                .and().csrf().disable();
        return http.build();
    }
}
