// Stand-in for the JAXB annotations under ae.javax.xml.bind (no registry serves it); JAXBContext maps it to javax.xml.bind.annotation.
package ae.javax.xml.bind.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface XmlAccessorType {
    XmlAccessType value() default XmlAccessType.PUBLIC_MEMBER;
}
