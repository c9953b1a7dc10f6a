package au.com.brasazo.models;

import java.util.List;

/**
 * One entry of the consumer's "consumerConnections": the connections to one brand product.
 */
public class Provider
{
    public List<ProviderConnection> connections;
}
