/*
 * Provides KontagentHelper to Dagger through constructor injection. attach() looks up bindings for
 * the six constructor dependencies by their fully qualified type names. getDependencies() reports
 * those bindings to the graph, and get() builds a helper from their current values. attach() must
 * run before get(); otherwise every binding field is null and get() throws NullPointerException.
 */
package net.renroria.mobile.android.tavlaplus.utils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.apptracking.KontagentInterface;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.tavlaplus.core.peakapi.PeakApiInterface;

public final class KontagentHelper$$InjectAdapter
        extends Binding<KontagentHelper>
        implements Provider<KontagentHelper> {
    private Binding<Logger> logger;
    private Binding<KontagentInterface> kontagentInterface;
    private Binding<ApplicationBuildInterface> buildInterface;
    private Binding<UUIdInterface> uuIdInterface;
    private Binding<UserModel> userModel;
    private Binding<PeakApiInterface> peakApi;

    public KontagentHelper$$InjectAdapter() {
        // The first key is the provide key and the second the members-injection key. false marks
        // the binding as not a singleton, and get() creates a new helper on every call.
        super("net.renroria.mobile.android.tavlaplus.utils.KontagentHelper", "members/net.renroria.mobile.android.tavlaplus.utils.KontagentHelper", false, KontagentHelper.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each key is a fully qualified class name in a string, so renaming or moving one of these
        // types without updating its string breaks the lookup.
        logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", KontagentHelper.class, getClass().getClassLoader());
        kontagentInterface = (Binding<KontagentInterface>) linker.requestBinding("net.renroria.mobile.android.apptracking.KontagentInterface", KontagentHelper.class, getClass().getClassLoader());
        buildInterface = (Binding<ApplicationBuildInterface>) linker.requestBinding("net.renroria.mobile.android.buildinfo.ApplicationBuildInterface", KontagentHelper.class, getClass().getClassLoader());
        uuIdInterface = (Binding<UUIdInterface>) linker.requestBinding("net.renroria.mobile.android.common.uuid.UUIdInterface", KontagentHelper.class, getClass().getClassLoader());
        userModel = (Binding<UserModel>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.model.UserModel", KontagentHelper.class, getClass().getClassLoader());
        peakApi = (Binding<PeakApiInterface>) linker.requestBinding("net.renroria.mobile.android.tavlaplus.core.peakapi.PeakApiInterface", KontagentHelper.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only the get-bindings set is filled, since the helper takes everything through its
        // constructor and injectMembersBindings has nothing to add.
        getBindings.add(logger);
        getBindings.add(kontagentInterface);
        getBindings.add(buildInterface);
        getBindings.add(uuIdInterface);
        getBindings.add(userModel);
        getBindings.add(peakApi);
    }

    @Override
    public KontagentHelper get() {
        // The argument order must match the KontagentHelper constructor exactly: logger,
        // kontagent, build info, UUID, user model, PeakApi.
        KontagentHelper result = new KontagentHelper(logger.get(), kontagentInterface.get(), buildInterface.get(), uuIdInterface.get(), userModel.get(), peakApi.get());
        return result;
    }

}
