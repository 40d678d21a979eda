/*
 * Dagger 1 binding that lets the object graph create DesktopFacebook through its injected
 * constructor. attach must run before get, since it resolves the Bus, Logger and Files bindings by
 * key. getDependencies reports those three for graph validation, and get calls each binding's get
 * and passes the results to the constructor in that order.
 */
package net.renroria.mobile.android.facebook;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.log.Logger;

/**
 * A binding for {@code DesktopFacebook}.
 */
public final class DesktopFacebook$$InjectAdapter extends Binding<DesktopFacebook> implements Provider<DesktopFacebook> {
    private Binding<Bus> bus;
    private Binding<Logger> logger;
    private Binding<Files> fileModule;

    public DesktopFacebook$$InjectAdapter() {
        // The third argument marks the binding as not a singleton, so each get builds a new
        // DesktopFacebook.
        super("net.renroria.mobile.android.facebook.DesktopFacebook", "members/net.renroria.mobile.android.facebook.DesktopFacebook", false, DesktopFacebook.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // The keys are fully qualified type names and must match the keys under which some module
        // provides these types, or linking fails.
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DesktopFacebook.class, getClass().getClassLoader());
        logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", DesktopFacebook.class, getClass().getClassLoader());
        fileModule = (Binding<Files>) linker.requestBinding("net.renroria.mobile.android.file.Files", DesktopFacebook.class, getClass().getClassLoader());
    }

    /**
     * Used internally retrieve dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(bus);
        getBindings.add(logger);
        getBindings.add(fileModule);
    }

    /**
     * Returns the fully provisioned instance satisfying this binding.
     */
    @Override
    public DesktopFacebook get() {
        DesktopFacebook result = new DesktopFacebook(bus.get(), logger.get(), fileModule.get());
        return result;
    }

}
