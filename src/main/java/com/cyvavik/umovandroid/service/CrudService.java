/*
 * Generic base class for model services. It forwards create, read, update, delete and count calls
 * to the DAO given at construction and takes its context from that DAO. Subclasses pass their own
 * DAO to the constructor and can cast getDAO() to reach DAO-specific queries. createOrUpdate is
 * the only method with logic of its own, choosing create or update from a retrieve.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.List;
import java.util.Set;

public abstract class CrudService<Model> extends Service {

    private DAO<Model> dao;


    /**
     * The DAO's context serves both the base Service and getContext(), so the two always agree.
     */
    public CrudService(DAO<Model> dao) {
        super(dao.getContext());
        this.dao = dao;
    }

    public DataResult<Model> create(Model model) {
        return this.dao.create(model);
    }

    /**
     * No matching records leads to create; one or more leads to update. E.g. a model the DAO's
     * retrieve matches twice is updated, not inserted again.
     */
    public DataResult<Model> createOrUpdate(Model model) {
        DataResult<Model> dataResult = this.retrieve(model);
        List<Model> records = dataResult.getQueryResult();
        if (records.isEmpty())
            return this.create(model);
        else
            return this.update(model);
    }

    public DataResult<Model> delete(Model model) {
        return this.dao.delete(model);
    }

    public DataResult<Model> deleteAll() {
        return this.dao.deleteAll();
    }

    public DataResult<Model> deleteIn(Set<Long> idColumn) {
        return this.dao.deleteIn(idColumn);
    }

    @Override
    public Context getContext() {
        return this.dao.getContext();
    }

    public DAO<Model> getDAO() {
        return dao;
    }

    public int getRecordsCount() {
        return this.dao.getRecordsCount();
    }

    public DataResult<Model> retrieve(Model model) {
        return this.dao.retrieve(model);
    }

    public DataResult<Model> retrieveAll() {
        return this.dao.retrieveAll();
    }

    public Model retrieveById(long id) {
        return this.dao.retrieveById(id);
    }

    public DataResult<Model> retrieveByIds(List<Long> ids) {
        return this.dao.retrieveByIds(ids);
    }

    public DataResult<Model> update(Model model) {
        return this.dao.update(model);
    }

    public DataResult<Model> create(Model model, boolean saveOnLog) {
        return this.dao.create(model, saveOnLog);
    }

    public DataResult<Model> retrieveAll(boolean avoidUserOrAgent) {
        return this.dao.retrieveAll(avoidUserOrAgent);
    }
}
