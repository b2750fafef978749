/*
 * Forwards every CurrentVertxRequest method to a request-scoped instance looked up again on each
 * call. A single proxy can therefore be held by longer-lived beans while each request reads and
 * writes its own routing context and other HTTP context object.
 */
package io.quarkus.vertx.http.runtime;

import javax.enterprise.context.RequestScoped;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.vertx.ext.web.RoutingContext;

/**
 * Client proxy of CurrentVertxRequest: each call goes to the instance of the request in progress.
 */
public class CurrentVertxRequest_ClientProxy extends CurrentVertxRequest {

    /**
     * Identifies which bean the request context is asked for.
     */
    private final InjectableBean<Object> bean;

    public CurrentVertxRequest_ClientProxy(InjectableBean<Object> bean) {
        this.bean = bean;
    }

    /**
     * Nothing is cached: the context creates the instance on first use within a request and
     * returns that same one afterwards, so the new creational context matters only then.
     */
    private CurrentVertxRequest arc$delegate() {
        return (CurrentVertxRequest) Arc.container().getActiveContext(RequestScoped.class).get(bean, new CreationalContextImpl<>(bean));
    }

    @Override
    public RoutingContext getCurrent() {
        return arc$delegate().getCurrent();
    }

    @Override
    public CurrentVertxRequest setCurrent(RoutingContext current) {
        return arc$delegate().setCurrent(current);
    }

    @Override
    public CurrentVertxRequest setCurrent(RoutingContext current, Object otherHttpContextObject) {
        return arc$delegate().setCurrent(current, otherHttpContextObject);
    }

    @Override
    public Object getOtherHttpContextObject() {
        return arc$delegate().getOtherHttpContextObject();
    }

    @Override
    public void setOtherHttpContextObject(Object otherHttpContextObject) {
        arc$delegate().setOtherHttpContextObject(otherHttpContextObject);
    }
}
