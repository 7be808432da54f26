/*
 * Boots the numbering service in one call to start(). It builds a servlet environment with
 * number.properties as its last property source, registers this configuration class in a web
 * application context, and hands that context to a DispatcherServlet on an embedded Jetty. The
 * beans chain from dataSource to sessionFactory to transactionManager, and a static post-processor
 * adds a bean alias before any bean is created. The SOAP endpoint is published only once Jetty has
 * started.
 */
package com.melnelor.dcc.number;

import com.melnelor.dcc.number.controller.NumberRestURL;
import com.melnelor.dcc.number.webService.NumberRuleWebService;

import java.net.InetSocketAddress;

import javax.sql.DataSource;
import javax.xml.ws.Endpoint;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.h2.jdbcx.JdbcConnectionPool;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AvailableSettings;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.core.io.support.ResourcePropertySource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBuilder;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.context.support.StandardServletEnvironment;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Starts the numbering service: the Spring context over an H2 database, the REST handlers under
 * NumberRestURL.V1 on an embedded Jetty, and NumberRuleWebService as a SOAP endpoint. The settings
 * are in number.properties.
 */
@Configuration
@ComponentScan("com.melnelor")
@EnableTransactionManagement
public class NumberApplication {

	@Bean
	public DataSource dataSource(Environment env) {
		// The pool takes its URL from db.url in number.properties and always connects as user sa.
		return JdbcConnectionPool.create(env.getProperty("db.url"), "sa", "");
	}

	/**
	 * Creates or updates the tables of the entities, then the view ts_counter over DCC_COUNTER that
	 * CounterServiceImpl reads.
	 */
	@Bean
	public SessionFactory sessionFactory(DataSource dataSource) {
		LocalSessionFactoryBuilder builder = new LocalSessionFactoryBuilder(dataSource);
		builder.scanPackages("com.melnelor.dcc.number.entity");
		// With "update", Hibernate creates missing tables and columns when the factory is built
		// and keeps the data already stored.
		builder.setProperty(AvailableSettings.HBM2DDL_AUTO, "update");
		// The searches run with Propagation.NOT_SUPPORTED; Spring flushes their session all the same.
		builder.setProperty(AvailableSettings.ALLOW_UPDATE_OUTSIDE_TRANSACTION, "true");
		SessionFactory sessionFactory = builder.buildSessionFactory();
		// This runs after buildSessionFactory so that the schema update has already created
		// DCC_COUNTER; "create or replace" lets it run again at every start.
		new JdbcTemplate(dataSource).execute("create or replace view ts_counter as select * from DCC_COUNTER");
		return sessionFactory;
	}

	@Bean
	public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
		return new HibernateTransactionManager(sessionFactory);
	}

	/**
	 * NumberLogServiceImpl is also the certiNumberService that NumberRuleWebService looks up.
	 */
	@Bean
	public static BeanFactoryPostProcessor certiNumberServiceAlias() {
		// The method is static so Spring can run it before the configuration class itself is
		// created. Through the alias, NumberServiceImpl's certiNumberService field also resolves
		// to the numberLogService bean.
		return beanFactory -> beanFactory.registerAlias("numberLogService", "certiNumberService");
	}

	public static void main(String[] args) throws Exception {
		start();
	}

	public static Server start() throws Exception {
		StandardServletEnvironment env = new StandardServletEnvironment();
		// addLast gives the file the lowest precedence, so a system property or environment
		// variable with the same name overrides it.
		env.getPropertySources().addLast(new ResourcePropertySource("classpath:number.properties"));
		AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
		context.setEnvironment(env);
		context.register(NumberApplication.class);

		ServletHolder dispatcher = new ServletHolder(new DispatcherServlet(context));
		// A positive init order makes Jetty initialise the servlet during server.start(), which
		// refreshes the context and opens the database then rather than on the first request.
		dispatcher.setInitOrder(1);
		ServletContextHandler handler = new ServletContextHandler();
		handler.addServlet(dispatcher, NumberRestURL.V1 + "/*");
		// A missing http.port yields null, and unboxing it for the socket address throws.
		Server server = new Server(new InetSocketAddress(env.getProperty("http.host"), env.getProperty("http.port", Integer.class)));
		server.setHandler(handler);
		server.start();
		Endpoint.publish(env.getProperty("soap.address"), new NumberRuleWebService());
		return server;
	}
}
