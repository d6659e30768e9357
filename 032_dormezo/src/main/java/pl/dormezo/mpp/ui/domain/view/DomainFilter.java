package pl.dormezo.mpp.ui.domain.view;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * How the domain tree shows its nodes: a text their code or name must hold, whether collections
 * without elements show, and what a node's caption holds.
 */
@Getter
@Setter
public class DomainFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String filter;

    private boolean withEmptyChildren = true;

    private boolean withCode = true;

    private boolean withName = true;

    private boolean withIcons = true;
}
