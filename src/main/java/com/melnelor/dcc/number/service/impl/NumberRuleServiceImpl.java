/*
 * Spring service that stores and queries number definitions and the index entries grouped under
 * them, through the injected HibernateDao. Definitions act as groups: each index entry points to
 * one through numberDefine, and an entry saved without a group is attached to a definition named
 * defaultGroup, which is created first if it is absent. Both search methods build HQL with one
 * bound like-parameter per search word. With a positive page size they run a count query and then
 * a paged query; otherwise they return every match. Saves with an id copy the incoming fields onto
 * the stored row, and deleting a definition also deletes its index entries.
 */
package com.melnelor.dcc.number.service.impl;

import com.melnelor.bdf.base.data.HibernateDao;
import com.melnelor.bdf.base.datagrid.DataGridImpl;
import com.melnelor.bdf.base.datagrid.IDataGrid;
import com.melnelor.bdf.util.format.Parse;
import com.melnelor.dcc.number.NumberDefine;
import com.melnelor.dcc.number.NumberDefineIndex;
import com.melnelor.dcc.number.entity.model.NumberDefineEntity;
import com.melnelor.dcc.number.entity.model.NumberDefineIndexEntity;
import com.melnelor.dcc.number.service.NumberRuleService;
import com.melnelor.dcc.realm.RealmFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component("numberRuleService")
public class NumberRuleServiceImpl implements NumberRuleService {

    /**
     * Name of the group that index entries fall back to when saved without a definition;
     * getMaxNumberDefineIndexSortid also uses it when no definition id is given.
     */
    private static final String DefaultNumberDefineName="defaultGroup";
    @Resource
    private HibernateDao baseDao;

    @Override
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public IDataGrid<NumberDefine> searchNumberDefine(String condition, Integer pageIndex, Integer pageSize, String[] realm) {
        // Missing or non-positive values are normalised: the page index becomes 1 and the page
        // size becomes -1, and -1 selects the unpaged branch below.
        pageIndex = pageIndex != null && pageIndex > 0 ? pageIndex : 1;
        pageSize = pageSize != null && pageSize > 0 ? pageSize : -1;

        // Each word of the condition becomes its own AND clause, so a row must match every word.
        String[] strArray = Parse.splitString(condition, " ", true);
        IDataGrid<NumberDefine> dg = (IDataGrid) new DataGridImpl();
        Session session = baseDao.getSession(NumberDefineEntity.class);
        // 'where 1=1' lets every appended clause begin with 'and'.
        StringBuilder sbHql = new StringBuilder("from NumberDefineEntity where 1=1 ");
        Map<String, Object> args = new HashMap<String, Object>();

        if (strArray.length > 0) {
            for (int i = 0; i < strArray.length; i++) {
                String param = "param" + i;
                // Words are lower-cased and wrapped in %, so each clause is a case-insensitive
                // substring match on the id text, the name or the code. For example, the condition
                // 'Ab 7' binds param0 = %ab% and param1 = %7%.
                args.put(param, "%" + strArray[i].toLowerCase() + "%");
                sbHql.append(" and (concat(id,'') like :" + param + " or lower(numbername) like :" + param + " or lower(numbercode) like :" + param + ") ");
            }
        }
        // The realm restriction is appended after the word clauses and before ordering, so the
        // count query and the row query share it.
        sbHql.append(RealmFilter.toCondition(realm));
        // Paged branch: the count query runs over the same HQL and parameters, so the total covers
        // all matches and not just the returned page.
        if (pageSize > 0) {
            Query query = session.createQuery("select count(*) " + sbHql.toString());
            for (String key : args.keySet()) {
                query.setParameter(key, args.get(key));
            }
            int total = Parse.getInt(query.uniqueResult(), 0);
            query = session.createQuery(sbHql.toString() + " order by sortno asc ");
            for (String key : args.keySet()) {
                query.setParameter(key, args.get(key));
            }
            // The first row offset is (pageIndex - 1) * pageSize; page 3 with size 20 starts at
            // row 40.
            query.setFirstResult((pageIndex - 1) * pageSize);
            query.setMaxResults(pageSize);
            List<NumberDefine> list = query.list();
            dg.setTotal(total);
            dg.setRows(list);
        } else {
            Query query = session.createQuery(sbHql.toString() + " order by sortno asc");
            for (String key : args.keySet()) {
                query.setParameter(key, args.get(key));
            }
            List<NumberDefine> list = query.list();
            // Unpaged, the total is simply the number of rows returned.
            dg.setTotal(list.size());
            dg.setRows(list);
        }
        return dg;
    }

    @Override
    @Transactional
    public List<NumberDefine> listNumberDefine() {
        // Lists definitions by sortNo ascending, passing null as the criterion.
        return baseDao.criteria(NumberDefineEntity.class, null, Order.asc("sortNo"));
    }

    @Override
    @Transactional
    public NumberDefine getNumberDefineByName(String name) {
        // Names are not checked for uniqueness here, so when several definitions share a name the
        // first row returned wins; no match yields null.
        List<NumberDefine> list = baseDao.criteria(NumberDefineEntity.class, Restrictions.eq("numbername", name));
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    @Transactional
    public NumberDefine getNumberDefineById(Integer id) {
        return (NumberDefine) baseDao.get(NumberDefineEntity.class, id);
    }

    @Override
    @Transactional
    public NumberDefine saveNumberDefine(NumberDefine numberDefine) {
        // With an id, the stored row must exist. Its editable fields are overwritten from the
        // argument and that stored instance is saved instead, so the id and any field not copied
        // here keep their stored values. Without an id, the argument is saved as a new row.
        if (numberDefine.getId() != null) {
            NumberDefine iNumberDefine = getNumberDefineById(numberDefine.getId());
            if (iNumberDefine == null) {
                throw new RuntimeException("the numberDefine not found! [id:"+numberDefine.getId()+"]");
            } else {
                iNumberDefine.setApplytype(numberDefine.getApplytype());
                iNumberDefine.setCreatetype(numberDefine.getCreatetype());
                iNumberDefine.setNumbercode(numberDefine.getNumbercode());
                iNumberDefine.setNumbername(numberDefine.getNumbername());
                iNumberDefine.setSortNo(numberDefine.getSortNo());
                iNumberDefine.setRealmGuid(numberDefine.getRealmGuid());
                numberDefine = iNumberDefine;
            }
        }
        baseDao.save(numberDefine);
        return numberDefine;
    }

    @Override
    @Transactional
    public void deleteNumberDefine(Integer numberDefineId) {
        // The definition is deleted first, then every index entry whose numberDefine.id matches,
        // all within one transaction.
        NumberDefine numberDefine = getNumberDefineById(numberDefineId);
        baseDao.delete(numberDefine);

        List<Criterion> criterions = new ArrayList<Criterion>();
        criterions.add(Restrictions.eq("numberDefine.id", numberDefineId));

        List<NumberDefineIndex> entities = baseDao.criteria(NumberDefineIndexEntity.class, criterions);
        for (NumberDefineIndex entity : entities) {
            baseDao.delete(entity);
        }
    }

    @Override
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public Integer getMaxNumberDefineSortid() {
        // On an empty table max gives null, which is reported as 0.
        Object omax = baseDao.max(NumberDefineEntity.class, "sortNo");
        if (omax == null) {
            return 0;
        }
        return Parse.getInt(omax);
    }

    @Override
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public IDataGrid<NumberDefineIndex> searchNumberDefineIndex(String condition, Integer pageIndex, Integer pageSize) {
        // Searches across all definitions by passing a null definition id.
        return searchNumberDefineIndex(null, condition, pageIndex, pageSize);
    }

    @Override
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public IDataGrid<NumberDefineIndex> searchNumberDefineIndex(Integer numberDefineId, String condition, Integer pageIndex, Integer pageSize) {
        pageIndex = pageIndex != null && pageIndex > 0 ? pageIndex : 1;
        pageSize = pageSize != null && pageSize > 0 ? pageSize : -1;

        String[] strArray = Parse.splitString(condition, " ", true);
        IDataGrid<NumberDefineIndex> dg = (IDataGrid) new DataGridImpl();
        Session session = baseDao.getSession(NumberDefineIndexEntity.class);
        StringBuilder sbHql = new StringBuilder("from NumberDefineIndexEntity where 1=1 ");
        Map<String, Object> args = new HashMap<String, Object>();
        // Optional group filter; when set, it is bound like the search words and applies to both
        // the count query and the row query.
        if (numberDefineId != null) {
            sbHql.append(" and numberDefine.id = :numberDefineId ");
            args.put("numberDefineId", numberDefineId);
        }

        // Same word matching as the definition search, but over indexname instead of numbername;
        // no realm filter is appended in this search.
        if (strArray.length > 0) {
            for (int i = 0; i < strArray.length; i++) {
                String param = "param" + i;
                args.put(param, "%" + strArray[i].toLowerCase() + "%");
                sbHql.append(" and (concat(id,'') like :" + param + " or lower(indexname) like :" + param + " or lower(numbercode) like :" + param + ") ");
            }
        }

        // Same paging rule as the definition search: count first, then the page starting at offset
        // (pageIndex - 1) * pageSize.
        if (pageSize > 0) {
            Query query = session.createQuery("select count(*) " + sbHql.toString());
            for (String key : args.keySet()) {
                query.setParameter(key, args.get(key));
            }
            int total = Parse.getInt(query.uniqueResult(), 0);
            query = session.createQuery(sbHql.toString() + " order by sortno asc ");
            for (String key : args.keySet()) {
                query.setParameter(key, args.get(key));
            }
            query.setFirstResult((pageIndex - 1) * pageSize);
            query.setMaxResults(pageSize);
            List<NumberDefineIndex> list = query.list();
            dg.setTotal(total);
            dg.setRows(list);
        } else {
            Query query = session.createQuery(sbHql.toString() + " order by sortno asc");
            for (String key : args.keySet()) {
                query.setParameter(key, args.get(key));
            }
            List<NumberDefineIndex> list = query.list();
            dg.setTotal(list.size());
            dg.setRows(list);
        }
        return dg;
    }

    @Override
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public List<NumberDefineIndex> listNumberDefineIndex(Integer... numberDefineIds) {
        // With ids, returns entries that belong to any of those definitions; with null or no ids,
        // the criteria call gets no restriction.
        if (numberDefineIds != null && numberDefineIds.length > 0) {
            return baseDao.criteria(NumberDefineIndexEntity.class, Restrictions.in("numberDefine.id", (Object[]) numberDefineIds));
        }
        return baseDao.criteria(NumberDefineIndexEntity.class);
    }

    @Override
    @Transactional
    public NumberDefineIndex getNumberDefineIndexById(Integer id) {
        return (NumberDefineIndex) baseDao.get(NumberDefineIndexEntity.class, id);
    }

    @Override
    @Transactional
    public NumberDefineIndex save(NumberDefineIndex numberDefineIndex) {
        // Same update pattern as saveNumberDefine, and numberDefine is copied as well; if the
        // copied group is null, the default-group step below fills it in.
        if (numberDefineIndex.getId() != null) {
            NumberDefineIndex iNdi = getNumberDefineIndexById(numberDefineIndex.getId());
            if (iNdi == null) {
                throw new RuntimeException("the numberDefineIndex not found![id:"+numberDefineIndex.getId()+"]");
            } else {
                iNdi.setApplytype(numberDefineIndex.getApplytype());
                iNdi.setCreatetype(numberDefineIndex.getCreatetype());
                iNdi.setIndexname(numberDefineIndex.getIndexname());
                iNdi.setNumbercode(numberDefineIndex.getNumbercode());
                iNdi.setNumberDefine(numberDefineIndex.getNumberDefine());
                iNdi.setSortNo(numberDefineIndex.getSortNo());
                numberDefineIndex = iNdi;
            }
        }
        // An entry with no group, whether it is new or was updated with a null numberDefine, is
        // attached to defaultGroup. On first use that group is created with sortNo 0, in the same
        // transaction as the entry save.
        if (numberDefineIndex.getNumberDefine() == null) {
            NumberDefine nd = getNumberDefineByName(DefaultNumberDefineName);
            if (nd == null) {
                nd = new NumberDefineEntity();
                nd.setNumbername(DefaultNumberDefineName);
                nd.setSortNo(0);
                baseDao.save(nd);
            }
            numberDefineIndex.setNumberDefine(nd);
        }
        baseDao.save(numberDefineIndex);
        return numberDefineIndex;
    }

    @Override
    @Transactional
    public NumberDefineIndex getNumberDefineIndexByNumberCode(String numbercode, Integer notid) {
        // Looks up an entry by code, with notid excluding one id. Checking code 'X' with notid 5
        // ignores row 5 and returns any other entry holding 'X', or null if there is none.
        Criterion criterion = Restrictions.eq("numbercode", numbercode);
        if (notid != null) {
            criterion = Restrictions.and(criterion, Restrictions.not(Restrictions.eq("id", notid)));
        }
        List<NumberDefineIndex> list = baseDao.criteria(NumberDefineIndexEntity.class, criterion);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    @Transactional
    public void deleteNumberDefineIndex(Integer id) {
        NumberDefineIndex ndi = getNumberDefineIndexById(id);
        if (ndi != null) {
            baseDao.delete(ndi);
        }
    }

    @Override
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public Integer getMaxNumberDefineIndexSortid(Integer numberDefineId) {
        // Without a definition id the default group is used; if that group does not exist yet, the
        // result is 0.
        if (numberDefineId == null) {
            NumberDefine nd = this.getNumberDefineByName(DefaultNumberDefineName);
            if (nd == null) {
                return 0;
            }
            numberDefineId = nd.getId();
        }
        // Maximum sortNo within one group only; 0 when the group has no entries.
        Object omax = baseDao.max(NumberDefineIndexEntity.class, "sortNo", Restrictions.eq("numberDefine.id", numberDefineId));
        if (omax == null) {
            return 0;
        }
        return Parse.getInt(omax);
    }

    @Override
    public List<NumberDefineIndex> getSame(NumberDefineIndex numberDefineIndex) {
        // Finds entries that share either the name or the code. When the argument has an id, that
        // row is excluded, so an entry never matches itself.
        Criterion criterion = Restrictions.or(Restrictions.eq("indexname", numberDefineIndex.getIndexname()), Restrictions.eq("numbercode", numberDefineIndex.getNumbercode()));
        if (numberDefineIndex.getId() != null) {
            criterion = Restrictions.and(criterion, Restrictions.not(Restrictions.eq("id", numberDefineIndex.getId())));
        }
        return baseDao.criteria(NumberDefineIndexEntity.class, criterion);
    }
}
