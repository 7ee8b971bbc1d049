// Stand-in for ae.javax.xml.bind (no registry serves it): hands the unmarshalling on to the JAXB runtime.
package ae.javax.xml.bind;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshallerHandler;
import javax.xml.transform.Source;

/**
 * Offers only these two calls, where javax.xml.bind.Unmarshaller also unmarshals files, streams,
 * readers and nodes and takes schemas and listeners.
 */
public class Unmarshaller {
    private final javax.xml.bind.Unmarshaller unmarshaller;

    Unmarshaller(javax.xml.bind.Unmarshaller unmarshaller) {
        this.unmarshaller = unmarshaller;
    }

    public UnmarshallerHandler getUnmarshallerHandler() {
        return unmarshaller.getUnmarshallerHandler();
    }

    public <T> JAXBElement<T> unmarshal(Source source, Class<T> declaredType) throws JAXBException {
        javax.xml.bind.JAXBElement<T> e = unmarshaller.unmarshal(source, declaredType);
        return new JAXBElement<>(e.getName(), declaredType, e.getValue());
    }
}
