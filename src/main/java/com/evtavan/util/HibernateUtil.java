package com.evtavan.util;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

import org.hibernate.EmptyInterceptor;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.dialect.function.ClassicAvgFunction;
import org.hibernate.dialect.function.ClassicCountFunction;
import org.hibernate.dialect.function.ClassicSumFunction;
import org.hibernate.type.Type;

/**
 * Keeps one Hibernate session per thread, with a transaction begun on first use.
 */
public class HibernateUtil {

    private static SessionFactory sessionFactory;

    private static final ThreadLocal<Session> session = new ThreadLocal<Session>();

    /**
     * Builds the session factory from the given hibernate.cfg.xml. count, sum and avg keep their
     * classic types, so count() and sums of integer properties come back as Integer.
     */
    public static void configure(File configFile) throws HibernateException {
        Configuration configuration = new Configuration().configure(configFile);
        configuration.addSqlFunction("count", new ClassicCountFunction());
        configuration.addSqlFunction("sum", new ClassicSumFunction());
        configuration.addSqlFunction("avg", new ClassicAvgFunction());
        configuration.setInterceptor(new ModifiedDateInterceptor());
        sessionFactory = configuration.buildSessionFactory();
    }

    /**
     * The session of this thread, opened on first use, in a transaction.
     */
    public static Session currentSession() throws HibernateException {
        if (sessionFactory == null) {
            throw new HibernateException("Hibernate is not configured");
        }
        Session s = session.get();
        if (s == null) {
            s = sessionFactory.openSession();
            session.set(s);
        }
        if (!s.getTransaction().isActive()) {
            s.beginTransaction();
        }
        return s;
    }

    /**
     * Commits what the session of this thread holds, if one is open, and keeps the session open.
     * Changes made after an earlier commit are committed too, in a transaction begun for them.
     */
    public static void commitTransaction() throws HibernateException {
        if (session.get() != null) {
            currentSession().getTransaction().commit();
        }
    }

    /**
     * Commits what is pending, then closes the session of this thread. Does nothing when no
     * session is open.
     */
    public static void closeSession() throws HibernateException {
        Session s = session.get();
        if (s == null) {
            return;
        }
        try {
            commitTransaction();
        } finally {
            session.remove();
            s.close();
        }
    }

    public static void closeAll() throws HibernateException {
        closeSession();
        if (sessionFactory != null) {
            sessionFactory.close();
            sessionFactory = null;
        }
    }

    /**
     * Stamps modifiedDate on every update of a persistent object.
     */
    private static class ModifiedDateInterceptor extends EmptyInterceptor {
        public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState,
                Object[] previousState, String[] propertyNames, Type[] types) {
            if (!(entity instanceof PersistentObjectBase)) {
                return false;
            }
            Date now = new Date();
            ((PersistentObjectBase) entity).modifiedDate = now;
            for (int i = 0; i < propertyNames.length; i++) {
                if ("modifiedDate".equals(propertyNames[i])) {
                    currentState[i] = now;
                }
            }
            return true;
        }
    }
}
