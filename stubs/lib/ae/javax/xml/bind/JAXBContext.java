// Stand-in for ae.javax.xml.bind (no registry serves it): a JAXB runtime context that reads the ae.* annotations as javax.xml.bind ones.
package ae.javax.xml.bind;

import com.sun.xml.bind.api.JAXBRIContext;
import com.sun.xml.bind.v2.model.annotation.AbstractInlineAnnotationReaderImpl;
import com.sun.xml.bind.v2.model.annotation.Locatable;
import com.sun.xml.bind.v2.model.annotation.LocatableAnnotation;
import com.sun.xml.bind.v2.model.annotation.RuntimeAnnotationReader;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBException;

public class JAXBContext {
    private final javax.xml.bind.JAXBContext context;

    private JAXBContext(javax.xml.bind.JAXBContext context) {
        this.context = context;
    }

    /**
     * Builds the context on the JAXB reference runtime with a reader that accepts ae annotations,
     * answering each request for a javax annotation with a proxy mirroring its ae twin.
     */
    public static JAXBContext newInstance(Class... classes) throws JAXBException {
        return new JAXBContext(javax.xml.bind.JAXBContext.newInstance(classes,
                Collections.singletonMap(JAXBRIContext.ANNOTATION_READER, new AeAnnotationReader())));
    }

    public Unmarshaller createUnmarshaller() throws JAXBException {
        return new Unmarshaller(context.createUnmarshaller());
    }

    /** Answers the runtime's questions for javax.xml.bind.annotation.X from ae.javax.xml.bind.annotation.X. */
    private static final class AeAnnotationReader extends AbstractInlineAnnotationReaderImpl<Type, Class, Field, Method>
            implements RuntimeAnnotationReader {
        private static final String PREFIX = "ae.";
        private final Map<Class<?>, Class<?>> aeTypes = new ConcurrentHashMap<>();

        private <A extends Annotation> A find(AnnotatedElement e, Class<A> type) {
            A a = e.getAnnotation(type);
            if (a != null) {
                return a;
            }
            Class<?> ae = aeTypes.computeIfAbsent(type, t -> {
                try {
                    return Class.forName(PREFIX + t.getName(), false, JAXBContext.class.getClassLoader());
                } catch (ClassNotFoundException ex) {
                    return Void.class;
                }
            });
            Annotation x = ae == Void.class ? null : e.getAnnotation(ae.asSubclass(Annotation.class));
            return x == null ? null : type.cast(translate(x));
        }

        private static Annotation translate(Annotation x) {
            final Class<?> type;
            try {
                type = Class.forName(x.annotationType().getName().substring(PREFIX.length()));
            } catch (ClassNotFoundException ex) {
                return x;
            }
            return (Annotation) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, m, args) -> {
                switch (m.getName()) {
                    case "annotationType": return type;
                    // Proxied annotations are equal only to themselves and hash by identity,
                    // unlike the Annotation contract, under which annotations with equal members
                    // are equal.
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    case "toString": return "@" + type.getName() + " from " + x;
                }
                Method src;
                try {
                    src = x.annotationType().getMethod(m.getName());
                } catch (NoSuchMethodException ex) {
                    // Members the ae annotation lacks answer with the javax default, or null where
                    // the javax member has no default.
                    return m.getDefaultValue();
                }
                Object v = src.invoke(x);
                if (m.getDefaultValue() != null && Objects.deepEquals(v, src.getDefaultValue())) {
                    return m.getDefaultValue();
                }
                if (v instanceof Enum) {
                    return Enum.valueOf(m.getReturnType().asSubclass(Enum.class), ((Enum<?>) v).name());
                }
                if (v instanceof Annotation) {
                    return translate((Annotation) v);
                }
                if (v instanceof Annotation[]) {
                    Object out = Array.newInstance(m.getReturnType().getComponentType(), ((Annotation[]) v).length);
                    for (int i = 0; i < Array.getLength(out); i++) {
                        Array.set(out, i, translate(((Annotation[]) v)[i]));
                    }
                    return out;
                }
                return v;
            });
        }

        private static Annotation[] all(Annotation[] found, Locatable src) {
            List<Annotation> out = new ArrayList<>();
            for (Annotation a : found) {
                out.add(LocatableAnnotation.create(translate(a), src));
            }
            return out.toArray(new Annotation[0]);
        }

        public <A extends Annotation> A getFieldAnnotation(Class<A> a, Field f, Locatable src) {
            return LocatableAnnotation.create(find(f, a), src);
        }

        public boolean hasFieldAnnotation(Class<? extends Annotation> a, Field f) {
            return find(f, a) != null;
        }

        public boolean hasClassAnnotation(Class c, Class<? extends Annotation> a) {
            return find(c, a) != null;
        }

        public Annotation[] getAllFieldAnnotations(Field f, Locatable src) {
            return all(f.getAnnotations(), src);
        }

        public <A extends Annotation> A getMethodAnnotation(Class<A> a, Method m, Locatable src) {
            return LocatableAnnotation.create(find(m, a), src);
        }

        public boolean hasMethodAnnotation(Class<? extends Annotation> a, Method m) {
            return find(m, a) != null;
        }

        public Annotation[] getAllMethodAnnotations(Method m, Locatable src) {
            return all(m.getAnnotations(), src);
        }

        public <A extends Annotation> A getMethodParameterAnnotation(Class<A> a, Method m, int i, Locatable src) {
            for (Annotation p : all(m.getParameterAnnotations()[i], src)) {
                if (a.isInstance(p)) {
                    return a.cast(p);
                }
            }
            return null;
        }

        public <A extends Annotation> A getClassAnnotation(Class<A> a, Class c, Locatable src) {
            return LocatableAnnotation.create(find((Class<?>) c, a), src);
        }

        public <A extends Annotation> A getPackageAnnotation(Class<A> a, Class c, Locatable src) {
            Package p = c.getPackage();
            return p == null ? null : LocatableAnnotation.create(find(p, a), src);
        }

        public Class getClassValue(Annotation a, String name) {
            return (Class) value(a, name);
        }

        public Class[] getClassArrayValue(Annotation a, String name) {
            return (Class[]) value(a, name);
        }

        private static Object value(Annotation a, String name) {
            try {
                return a.annotationType().getMethod(name).invoke(a);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        protected String fullName(Method m) {
            return m.getDeclaringClass().getName() + '#' + m.getName();
        }
    }
}
