package pl.dormezo.hyperon.ui.event;

import com.vaadin.ui.AbstractLayout;

import lombok.Value;

/**
 * Posted with the rebuilt layout of a part of a parameter's definition (its sort), for the screen
 * to put in place of the old one.
 */
@Value
public class RefreshParameterDetailsDefinitionEvent {
    AbstractLayout layout;
}
