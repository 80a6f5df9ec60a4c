/*
 * Builds a StAX2 XML input factory, preferring one made by a Stax2InputFactoryProvider service
 * found through the plugin bundle's context, else using the standard XMLInputFactory lookup.
 */
package com.adobe.flexbuilder.codemodel.internal.common;

import com.adobe.flexbuilder.codemodel.internal.CMCoreActivator;

import javax.xml.stream.XMLInputFactory;

import org.codehaus.stax2.XMLInputFactory2;
import org.codehaus.stax2.osgi.Stax2InputFactoryProvider;
import org.osgi.framework.ServiceReference;

public class OSGIBridge
{
    public static XMLInputFactory2 createXMLInputFactory()
    {
        XMLInputFactory2 factory = null;
        // The service is looked up by the provider interface's class name.
        ServiceReference sref = CMCoreActivator.getBundle().getBundleContext().getServiceReference(Stax2InputFactoryProvider.class.getName());
        if (sref != null)
        {
            Object service = CMCoreActivator.getBundle().getBundleContext().getService(sref);
            if (service != null)
            {
                factory = ((Stax2InputFactoryProvider)service).createInputFactory();
            }
        }
        else
        {
            // No provider service is registered; fall back to the standard factory lookup.
            factory = (XMLInputFactory2)XMLInputFactory.newInstance();
        }
        
        assert(factory != null);
        
        // Applied on every path, whichever source supplied the factory.
        factory.configureForSpeed();
        return factory;
    }
}
