/*
 * Implements a value graph that keeps one GraphNode per node, holding that node's adjacency and
 * edge values. The builder fixes directedness, the self-loop policy and node order, and a TreeMap
 * passed in is wrapped in TreeNodeMap while any other map is wrapped in HashNodeMap. Single-node
 * queries go through getNodeOrThrow, which throws IllegalArgumentException for an unknown node.
 * Edge tests and edge-value reads use a plain lookup and answer false or the default instead of
 * throwing.
 */
package unnamed;

import static unnamed.Checks.checkNotNull;

import com.google.common.graph.ElementOrder;
import com.google.common.graph.ElementTypesAreNonnullByDefault;
import com.google.common.graph.Graphs;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public class ValueGraphImpl<N, V> extends AbstractValueGraph<N, V> {
  private final boolean directed;
  private final boolean selfLoopsAllowed;
  private final ElementOrder<N> nodeOrder;
  public final HashNodeMap<N, GraphNode<N, V>> nodes;
  public long edgeCount;

  public ValueGraphImpl(AbstractGraphBuilder<? super N> builder) {
    this(
        builder,
        builder.nodeOrder.createMap(builder.expectedNodeCount.or(10)),
        0L);
  }

  public ValueGraphImpl(
      AbstractGraphBuilder<? super N> builder,
      Map<N, GraphNode<N, V>> nodes,
      long edgeCount) {
    this.directed = builder.directed;
    this.selfLoopsAllowed = builder.selfLoopsAllowed;
    this.nodeOrder = builder.nodeOrder.cast();
    this.nodes = nodes instanceof TreeMap
            ? new TreeNodeMap<>(nodes)
            : new HashNodeMap<>(nodes);
    // A negative count passed by a caller is rejected here, before the graph can be used.
    this.edgeCount = Graphs.checkNonNegative(edgeCount);
  }

  @Override
  public ElementOrder<N> nodeOrderOf() {
    return nodeOrder;
  }

  public final boolean containsNode(@CheckForNull N node) {
    return nodes.containsKey(node);
  }

  @Override
  public Set<N> nodes() {
    return nodes.keySet();
  }

  @Override
  public boolean isDirected() {
    return directed;
  }

  @Override
  public boolean allowsSelfLoops() {
    return selfLoopsAllowed;
  }

  @Override
  public Set<N> adjacentNodes(N node) {
    return getNodeOrThrow(node).adjacentNodes();
  }

  @Override
  public Set<N> predecessorSet(N node) {
    return getNodeOrThrow(node).predecessors();
  }

  @Override
  public Iterable predecessors(final Object node) {
    // The cast is unchecked, so the argument is checked only by the node lookup behind
    // predecessorSet.
    return this.predecessorSet((N) node);
  }

  @Override
  public Set<N> successorSet(N node) {
    return getNodeOrThrow(node).successors();
  }

  @Override
  public Iterable successors(final Object node) {
    return this.successorSet((N) node);
  }

  @Override
  public long edgeCount() {
    return edgeCount;
  }

  @Override
  public Set<EndpointPair<N>> incidentEdges(N node) {
    GraphNode<N, V> graphNode = getNodeOrThrow(node);
    // The returned set asks graphNode for incident edges on each iteration, so it reflects
    // adjacency at iteration time, not at the time of this call.
    return new IncidentEdgeSet<N>(this, node) {
        @Override
        public Iterator<EndpointPair<N>> iterator() {
          return graphNode.incidentEdgesOf(node);
        }
    };
  }

  @Override
  public boolean hasEdge(EndpointPair<N> endpoints) {
    checkNotNull(endpoints);
    // A pair that endpointsCompatible rejects gives false instead of an exception, unlike the
    // edgeValue overload that calls validateEndpoints.
    if (!endpointsCompatible(endpoints)) {
      return false;
    }
    return hasEdgeConnecting(endpoints.nodeU(), endpoints.nodeV());
  }

  @Override
  public boolean hasEdgeBetween(N nodeU, N nodeV) {
    return hasEdgeConnecting(checkNotNull(nodeU), checkNotNull(nodeV));
  }

  private final boolean hasEdgeConnecting(N nodeU, N nodeV) {
    GraphNode<N, V> graphNode = nodes.get(nodeU);
    // A missing nodeU gives false, and only nodeU's successor set is checked.
    return graphNode != null && graphNode.successors().contains(nodeV);
  }

  private final GraphNode<N, V> getNodeOrThrow(N node) {
    GraphNode<N, V> graphNode = nodes.get(node);
    if (graphNode != null) {
      return graphNode;
    }
    // At this point the node is absent, and a null argument fails in checkNotNull before the
    // message is built.
    checkNotNull(node);
    String nodeString = String.valueOf(node);
    throw new IllegalArgumentException(
        new StringBuilder(nodeString.length() + 38)
            .append("Node ")
            .append(nodeString)
            .append(" is not an element of this graph.")
            .toString());
  }

  @CheckForNull
  private final V getEdgeValue(N nodeU, N nodeV, @CheckForNull V defaultValue) {
    GraphNode<N, V> graphNode = nodes.get(nodeU);
    // A null from graphNode, whether from a missing edge or a missing nodeU, becomes defaultValue.
    // Callers therefore cannot tell an absent edge from one whose value equals that default.
    V valueU = (graphNode == null) ? null : graphNode.edgeValue(nodeV);
    V value = valueU;
    if (value == null) {
      return defaultValue;
    }
    return value;
  }

  @Override
  @CheckForNull
  public V edgeValue(N nodeU, N nodeV, @CheckForNull V defaultValue) {
    return getEdgeValue(checkNotNull(nodeU), checkNotNull(nodeV), defaultValue);
  }

  @Override
  @CheckForNull
  public V edgeValue(EndpointPair<N> endpoints, @CheckForNull V defaultValue) {
    validateEndpoints(endpoints);
    return getEdgeValue(endpoints.nodeU(), endpoints.nodeV(), defaultValue);
  }
}
