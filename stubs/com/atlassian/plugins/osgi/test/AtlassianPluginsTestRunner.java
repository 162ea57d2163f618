// Stand-in for Atlassian's wired-test runner: starts the host once, loads the plugin's components from its
// descriptor, makes ONE instance of the test class by constructor injection (plugin components, then host
// components), and runs the class's non-static @BeforeClass/@AfterClass and every test on that instance.
package com.atlassian.plugins.osgi.test;

import com.atlassian.jira.component.ComponentAccessor;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.internal.runners.statements.RunAfters;
import org.junit.internal.runners.statements.RunBefores;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AtlassianPluginsTestRunner extends BlockJUnit4ClassRunner {
    private static final String DESCRIPTOR = "atlassian-plugin.xml";
    private static Map<Class<?>, Object> pluginComponents;

    private Object testInstance;

    public AtlassianPluginsTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Unlike JUnit's check, this allows a constructor with parameters, though getOnlyConstructor
     * still needs exactly one public constructor.
     */
    @Override
    protected void validateZeroArgConstructor(List<Throwable> errors) {
        // wired tests take their components in their constructor
    }

    @Override
    protected void validatePublicVoidNoArgMethods(Class<? extends Annotation> annotation, boolean isStatic, List<Throwable> errors) {
        boolean classLevel = annotation == BeforeClass.class || annotation == AfterClass.class;
        // JUnit wants @BeforeClass and @AfterClass methods static; passing false for them accepts
        // instance methods instead.
        super.validatePublicVoidNoArgMethods(annotation, isStatic && !classLevel, errors);
    }

    @Override
    protected Statement withBeforeClasses(Statement statement) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                new RunBefores(statement, getTestClass().getAnnotatedMethods(BeforeClass.class), createTest()).evaluate();
            }
        };
    }

    @Override
    protected Statement withAfterClasses(Statement statement) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                new RunAfters(statement, getTestClass().getAnnotatedMethods(AfterClass.class), createTest()).evaluate();
            }
        };
    }

    /**
     * JUnit's runner builds a fresh instance for each test; this keeps the first one, so field
     * values carry over between tests.
     */
    @Override
    protected synchronized Object createTest() throws Exception {
        if (testInstance == null) {
            testInstance = instantiate(getTestClass().getOnlyConstructor(), loadPlugin());
        }
        return testInstance;
    }

    private static synchronized Map<Class<?>, Object> loadPlugin() throws Exception {
        if (pluginComponents == null) {
            Map<Class<?>, Object> components = new LinkedHashMap<>();
            try (InputStream descriptor = AtlassianPluginsTestRunner.class.getClassLoader().getResourceAsStream(DESCRIPTOR)) {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptor).getElementsByTagName("component");
                for (int i = 0; i < nodes.getLength(); i++) {
                    components.put(Class.forName(((Element) nodes.item(i)).getAttribute("class")), null);
                }
            }
            for (Class<?> type : new ArrayList<>(components.keySet())) {
                component(type, components);
            }
            pluginComponents = components;
        }
        return pluginComponents;
    }

    private static Object component(Class<?> type, Map<Class<?>, Object> components) throws Exception {
        // The first plugin class in descriptor order that fits the type wins. It is built once,
        // from its first public constructor, and host components are tried only when no plugin
        // class fits.
        for (Map.Entry<Class<?>, Object> entry : components.entrySet()) {
            if (type.isAssignableFrom(entry.getKey())) {
                if (entry.getValue() == null) {
                    entry.setValue(instantiate(entry.getKey().getConstructors()[0], components));
                }
                return entry.getValue();
            }
        }
        Object hostComponent = ComponentAccessor.getComponent(type);
        if (hostComponent == null) {
            throw new IllegalStateException("No plugin or host component of type " + type.getName());
        }
        return hostComponent;
    }

    private static Object instantiate(Constructor<?> constructor, Map<Class<?>, Object> components) throws Exception {
        Class<?>[] types = constructor.getParameterTypes();
        Object[] arguments = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            arguments[i] = component(types[i], components);
        }
        return constructor.newInstance(arguments);
    }
}
