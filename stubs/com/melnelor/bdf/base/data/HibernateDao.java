/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.bdf.base.data;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Resource;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Data access over one Hibernate SessionFactory; both databases ("model" and "instances") are the
 * same one here. Inside a Spring transaction the calls use its session; called from code that has
 * none, each call runs in a transaction of its own.
 */
@Component("baseDao")
public class HibernateDao {
	@Resource
	private SessionFactory sessionFactory;
	@Resource
	private PlatformTransactionManager transactionManager;

	public Session getSession(Class<?> entityClass) {
		return sessionFactory.getCurrentSession();
	}

	/** A new session, not bound to any transaction; the caller closes it. */
	public Session getLocalSession(Class<?> entityClass) {
		return sessionFactory.openSession();
	}

	public Criteria getCriteria(Class<?> entityClass) {
		return getSession(entityClass).createCriteria(entityClass);
	}

	public <T> List<T> criteria(Class<?> entityClass, Criterion... criterions) {
		return list(entityClass, Arrays.asList(criterions), null, null);
	}

	public <T> List<T> criteria(Class<?> entityClass, Criterion criterion, Order order) {
		return list(entityClass, Arrays.asList(criterion), order, null);
	}

	public <T> List<T> criteria(Class<?> entityClass, List<Criterion> criterions) {
		return list(entityClass, criterions, null, null);
	}

	public <T> List<T> criteria(Class<?> entityClass, List<Criterion> criterions, LockMode lockMode) {
		return list(entityClass, criterions, null, lockMode);
	}

	public Object get(Class<?> entityClass, Serializable id) {
		return run(session -> session.get(entityClass, id));
	}

	public void save(Object entity) {
		run(session -> {
			session.saveOrUpdate(entity);
			return null;
		});
	}

	public void delete(Object entity) {
		run(session -> {
			session.delete(entity);
			return null;
		});
	}

	public Object max(Class<?> entityClass, String property) {
		return max(entityClass, property, null);
	}

	public Object max(Class<?> entityClass, String property, Criterion criterion) {
		return run(session -> {
			Criteria criteria = session.createCriteria(entityClass).setProjection(Projections.max(property));
			if (criterion != null) {
				criteria.add(criterion);
			}
			return criteria.uniqueResult();
		});
	}

	public List<?> sql(String database, String sql) {
		return run(session -> session.createNativeQuery(sql).list());
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> list(Class<?> entityClass, Collection<Criterion> criterions, Order order, LockMode lockMode) {
		return run(session -> {
			Criteria criteria = session.createCriteria(entityClass);
			for (Criterion criterion : criterions) {
				if (criterion != null) {
					criteria.add(criterion);
				}
			}
			if (order != null) {
				criteria.addOrder(order);
			}
			if (lockMode != null) {
				criteria.setLockMode(lockMode);
			}
			return criteria.list();
		});
	}

	private <T> T run(Function<Session, T> work) {
		if (TransactionSynchronizationManager.isSynchronizationActive()) {
			return work.apply(sessionFactory.getCurrentSession());
		}
		return new TransactionTemplate(transactionManager).execute(status -> work.apply(sessionFactory.getCurrentSession()));
	}
}
