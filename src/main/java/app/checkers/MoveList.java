package app.checkers;

import app.checkers.engine.Move;
import common.util.Rng;

import java.util.ArrayList;
import java.util.List;

/**
 * The opening book: a tree of steps, one branch per book line.
 */
public class MoveList {
    public static class Node {
        public Move move;
        public List<Node> children = new ArrayList<>();

        public Node(Move move) {
            this.move = move;
        }

        public Node child(Move m) {
            for (Node n : children) {
                if (n.move.sameAs(m)) {
                    return n;
                }
            }
            return null;
        }
    }

    public Node root = new Node(null);

    public void addLine(List<Move> line) {
        Node node = root;
        for (Move m : line) {
            Node next = node.child(m);
            if (next == null) {
                next = new Node(m);
                node.children.add(next);
            }
            node = next;
        }
    }

    /**
     * Follows the played steps through the tree and returns one of the book's next steps, chosen
     * at random; null once the game has left the book or the line has ended.
     */
    public Move find(List<Move> played) {
        Node node = root;
        for (Move m : played) {
            node = node.child(m);
            if (node == null) {
                return null;
            }
        }
        if (node.children.isEmpty()) {
            return null;
        }
        return node.children.get(Rng.random.nextInt(node.children.size())).move;
    }
}
