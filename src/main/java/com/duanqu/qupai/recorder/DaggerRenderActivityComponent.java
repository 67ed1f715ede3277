/*
 * Builds the object graph that fills a RenderProgressActivity's members from a
 * RenderActivityModule, a ProjectClientModule and a VideoSessionClient. Builder collects these
 * inputs, and build checks them before constructing the component. initialize then wires the
 * providers in dependency order. Three anonymous providers read the asset repository, object
 * mapper and create info from the VideoSessionClient on each call and reject null. The font
 * manager and project client factories are passed through i.a before use. inject hands the
 * activity to the members injector built last.
 */
package com.duanqu.qupai.recorder;

import a.a.h;
import a.a.i;
import a.d_2;

import android.content.Context;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.editor.FontManager;
import com.duanqu.qupai.editor.ProjectClient;
import com.duanqu.qupai.editor.ProjectClientModule;
import com.duanqu.qupai.editor.ProjectClientModule_ProvideFontManagerFactory;
import com.duanqu.qupai.editor.ProjectClientModule_ProvideProjectClientFactory;
import com.duanqu.qupai.editor.ProjectClientModule_ProvideSceneFactoryClientFactory;
import com.duanqu.qupai.editor.ProjectClientModule_ProvideSoundProjectFactoryClientFactory;
import com.duanqu.qupai.engine.session.VideoSessionClient;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.orch.SoundProjectFactory;
import com.duanqu.qupai.orch.android.SoundProjectFactoryClient;
import com.duanqu.qupai.orch.android.SoundProjectFactoryClient_Factory;
import com.duanqu.qupai.project.ProjectConnection;
import com.duanqu.qupai.stage.SceneFactory;
import com.duanqu.qupai.stage.android.SceneFactoryClientImpl;
import com.duanqu.qupai.stage.android.SceneFactoryClientImpl_Factory;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Provider;

public final class DaggerRenderActivityComponent extends RenderActivityComponent {
    private d_2<RenderProgressActivity> renderProgressActivityMembersInjector;
    private Provider<ProjectConnection> provideProjectConnectionProvider;
    private Provider<SoundProjectFactoryClient> soundProjectFactoryClientProvider;
    private Provider<Context> provideContextProvider;
    private Provider<FontManager> provideFontManagerProvider;
    private Provider<SceneFactoryClientImpl> sceneFactoryClientImplProvider;
    private Provider<SceneFactory.Client> provideSceneFactoryClientProvider;
    private Provider<SoundProjectFactory.Client> provideSoundProjectFactoryClientProvider;
    private Provider<VideoSessionCreateInfo> getCreateInfoProvider;
    private Provider<ProjectClient> provideProjectClientProvider;
    private Provider<ObjectMapper> getObjectMapperProvider;
    private Provider<AssetRepository> getAssetRepositoryProvider;

    private DaggerRenderActivityComponent(Builder builder) {
        // The assert is active only with assertions enabled. build is the only caller, and it has
        // already checked the builder.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each provider is passed by value to later create calls. Every provider must therefore be
     * assigned before any line that uses it, or that consumer would receive null. The project
     * client, assigned near the end, depends on five providers set above it.
     */
    private void initialize(final Builder builder) {
        this.provideProjectConnectionProvider = RenderActivityModule_ProvideProjectConnectionFactory.create(builder.renderActivityModule);
        this.getAssetRepositoryProvider = new a.a.d_2<AssetRepository>() {
            // Copies the client out of the builder when this provider is created, so the provider
            // no longer reads the builder afterwards.
            private final VideoSessionClient videoSessionClient = builder.videoSessionClient;

            @Override
            public AssetRepository get() {
                // Asks the client again on every get, and a null result becomes
                // NullPointerException instead of being injected.
                AssetRepository provided = videoSessionClient.getAssetRepository();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        this.provideContextProvider = RenderActivityModule_ProvideContextFactory.create(builder.renderActivityModule);
        this.getObjectMapperProvider = new a.a.d_2<ObjectMapper>() {
            private final VideoSessionClient videoSessionClient = builder.videoSessionClient;

            @Override
            public ObjectMapper get() {
                ObjectMapper provided = videoSessionClient.getObjectMapper();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // Wrapped by i.a, as the project client provider is below. All other providers are used
        // exactly as their factories return them.
        this.provideFontManagerProvider = i.a(ProjectClientModule_ProvideFontManagerFactory.create(builder.projectClientModule, provideContextProvider));
        this.sceneFactoryClientImplProvider = SceneFactoryClientImpl_Factory.create(provideContextProvider, getAssetRepositoryProvider, getObjectMapperProvider, provideFontManagerProvider);
        this.provideSceneFactoryClientProvider = ProjectClientModule_ProvideSceneFactoryClientFactory.create(builder.projectClientModule, sceneFactoryClientImplProvider);
        this.soundProjectFactoryClientProvider = SoundProjectFactoryClient_Factory.create(getAssetRepositoryProvider, getObjectMapperProvider);
        this.provideSoundProjectFactoryClientProvider = ProjectClientModule_ProvideSoundProjectFactoryClientFactory.create(builder.projectClientModule, soundProjectFactoryClientProvider);
        this.getCreateInfoProvider = new a.a.d_2<VideoSessionCreateInfo>() {
            private final VideoSessionClient videoSessionClient = builder.videoSessionClient;

            @Override
            public VideoSessionCreateInfo get() {
                VideoSessionCreateInfo provided = videoSessionClient.getCreateInfo();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // Depends on the connection, asset repository, scene client, sound client and create info
        // providers, all of which are assigned above.
        this.provideProjectClientProvider = i.a(ProjectClientModule_ProvideProjectClientFactory.create(builder.projectClientModule, provideProjectConnectionProvider, getAssetRepositoryProvider, provideSceneFactoryClientProvider, provideSoundProjectFactoryClientProvider, getCreateInfoProvider));
        this.renderProgressActivityMembersInjector = RenderProgressActivity_MembersInjector.create(h.a(), provideProjectClientProvider);
    }

    @Override
    public void inject(RenderProgressActivity renderProgressActivity) {
        // Delegates entirely to the members injector, which receives the project client provider.
        renderProgressActivityMembersInjector.injectMembers(renderProgressActivity);
    }

    /**
     * The setters reject null at once with NullPointerException naming the argument. Only build
     * reports values that were never set.
     */
    public static final class Builder {
        private RenderActivityModule renderActivityModule;
        private ProjectClientModule projectClientModule;
        private VideoSessionClient videoSessionClient;

        private Builder() {
        }

        public RenderActivityComponent build() {
            // Both renderActivityModule and videoSessionClient are required, and a missing one
            // raises IllegalStateException.
            if (renderActivityModule == null) {
                throw new IllegalStateException("renderActivityModule must be set");
            }
            // projectClientModule is optional. A new ProjectClientModule is created when none was
            // given.
            if (projectClientModule == null) {
                projectClientModule = new ProjectClientModule();
            }
            if (videoSessionClient == null) {
                throw new IllegalStateException("videoSessionClient must be set");
            }
            return new DaggerRenderActivityComponent(this);
        }

        public Builder renderActivityModule(RenderActivityModule renderActivityModule) {
            if (renderActivityModule == null) {
                throw new NullPointerException("renderActivityModule");
            }
            this.renderActivityModule = renderActivityModule;
            return this;
        }

        public Builder projectClientModule(ProjectClientModule projectClientModule) {
            if (projectClientModule == null) {
                throw new NullPointerException("projectClientModule");
            }
            this.projectClientModule = projectClientModule;
            return this;
        }

        public Builder videoSessionClient(VideoSessionClient videoSessionClient) {
            if (videoSessionClient == null) {
                throw new NullPointerException("videoSessionClient");
            }
            this.videoSessionClient = videoSessionClient;
            return this;
        }

    }
}
